/*
 * Called with a lookup to resolve dependencies; the returned component is declared non-null.
 */
package unnamed

/** Builds a component from the instances a lookup holds. */
interface ComponentFactory {
    fun createDispatcher(lookup: ComponentLookup): Any
}
