/*
 * Holds the scope qualifier whose string form is _root_.
 */
package unnamed

object RootScope {
    @JvmField
    val QUALIFIER = ScopeQualifier("_root_")
}
