/*
 * Merges module mappings into the registry's instance map and carries a completion that others can
 * await.
 */
package unnamed

/** The dependency container: [registry] holds the loaded factories; [pendingResult] completes once it is started. */
class DiContainer {
    @JvmField
    val registry = InstanceRegistry()

    @JvmField
    val pendingResult = Completion()

    /** Registers each module's mappings under their keys; a later module overrides an earlier one. */
    fun loadModules(modules: List<DiModule>) {
        // E.g. if two modules both map key K, the second's factory is kept; repeated calls keep
        // adding to the same map.
        for (module in modules) registry.instances.putAll(module.mappings)
    }
}
