/*
 * Describes one component for registration as properties fixed at construction; only type is
 * reduced, to a boolean.
 */
package unnamed

/**
 * One component: its name, the types it provides, what it depends on, when it is made
 * (instantiation), its type (1 for a set, otherwise a single value) and the factory that builds it.
 */
class ComponentSpec(
    val name: String?,
    val providedTypes: Set<QualifiedType>,
    val dependencies: Set<*>,
    val instantiation: Int,
    type: Int,
    val factory: ComponentFactory,
    val publishedEvents: Set<Class<*>>
) {
    /**
     * E.g. type 1 gives true, while 0, 2 or any other value gives false.
     */
    val typeFlag: Boolean = type == 1
}
