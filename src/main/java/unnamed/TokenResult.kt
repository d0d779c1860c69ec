/*
 * Carries a single token string as a result object.
 */
package unnamed

class TokenResult(@JvmField val token: String)
