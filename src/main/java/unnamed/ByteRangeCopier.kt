/*
 * A one-method contract; both the source array and the returned array are declared nullable.
 */
package unnamed

interface ByteRangeCopier {
    /** A new array of [length] bytes of [source] from [offset]. */
    fun copyRange(source: ByteArray?, offset: Int, length: Int): ByteArray?
}
