package unnamed

import kotlin.reflect.KClass

/** How the container makes one instance: its types, qualifiers, the function that creates it and its kind. */
class Definition(
    val scopeQualifier: ScopeQualifier,
    val primaryType: KClass<*>,
    val qualifier: ScopeQualifier?,
    val definition: (Any?) -> Any?,
    val kind: DefinitionKind
) {
    /** Further types the instance is registered under. */
    @JvmField
    val secondaryTypes: MutableList<KClass<*>> = ArrayList()
}
