/*
 * A mutable index, starting at 0, that several blocks read and update in place.
 */
package unnamed

/** The last index, shared by the blocks that read and move it. */
class IndexCounter {
    @JvmField
    var index: Int = 0
}
