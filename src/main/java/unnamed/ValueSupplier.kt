/*
 * A plain, non-suspending supplier contract; get may return null.
 */
package unnamed

/** Hands out a value on each call. */
interface ValueSupplier {
    fun get(): Any?
}
