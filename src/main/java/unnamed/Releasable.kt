/*
 * A single close method for something that holds a resource.
 */
package unnamed

/** A resource that can be released. */
interface Releasable {
    fun close()
}
