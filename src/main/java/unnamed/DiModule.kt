/*
 * Collects singleton factories keyed by type, qualifier and scope so that the container can merge
 * them.
 */
package unnamed

/** A module of definitions: [mappings] holds each factory under its "type:qualifier:scope" key. */
class DiModule {
    @JvmField
    val mappings: MutableMap<String, SingletonFactory> = HashMap()

    fun addFactory(factory: SingletonFactory) {
        val definition = factory.definition
        // A null qualifier leaves nothing between the two colons; the scope part is the scope
        // qualifier's string form.
        val key = DefinitionKeys.keyOf(definition.primaryType) + ":" + (definition.qualifier ?: "") + ":" +
            definition.scopeQualifier
        // A second factory for the same key replaces the first.
        mappings[key] = factory
    }
}
