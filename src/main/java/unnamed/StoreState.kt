/*
 * Keeps one volatile value, so readers on any thread see the latest set.
 */
package unnamed

/** The state a store holds now. */
class StoreState(initial: Any?) {
    @Volatile
    private var value: Any? = initial

    fun get(): Any? = value

    fun set(state: Any?) {
        value = state
    }
}
