/*
 * Three report-collection switches; as a data class it compares and copies by value.
 */
package unnamed

data class FeatureFlags(val collectReports: Boolean, val collectAnrs: Boolean, val collectBuildIds: Boolean)
