/*
 * The private constructor lets only EMPTY and copyFrom build instances, and copyFrom copies its
 * range.
 */
package unnamed

/** An immutable run of bytes. */
class ProtoBytes private constructor(internal val bytes: ByteArray) {
    fun size(): Int = bytes.size

    /** Copies the first [count] bytes to the start of [target]. */
    fun copyTo(count: Int, target: ByteArray) = System.arraycopy(bytes, 0, target, 0, count)

    companion object {
        internal val EMPTY = ProtoBytes(ProtoDefaults.EMPTY_BYTES)

        // copyOfRange throws when offset + length exceeds the array size.
        fun copyFrom(bytes: ByteArray, offset: Int, length: Int) = ProtoBytes(bytes.copyOfRange(offset, offset + length))
    }
}
