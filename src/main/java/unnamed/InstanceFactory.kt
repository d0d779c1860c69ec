/*
 * A single factory method that takes the container lookup and may return null.
 */
package unnamed

/** Builds a component from the executor a lookup holds. */
interface InstanceFactory {
    fun provideExecutor(container: ComponentLookup): Any?
}
