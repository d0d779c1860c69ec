/*
 * Value pair of id and auth token, equal when both strings are equal.
 */
package unnamed

data class InstallationIds(val id: String, val authToken: String)
