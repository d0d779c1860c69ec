/*
 * Checks that a byte range lies inside a buffer of the given size.
 */
package unnamed

object IoSupport {
    /** Throws unless [offset] and [byteCount] lie inside [size]. */
    @JvmStatic
    fun checkBounds(size: Long, offset: Long, byteCount: Long) {
        // Comparing size - offset with byteCount avoids the overflow that offset + byteCount could
        // hit; size 10, offset 8, byteCount 3 throws since 2 < 3.
        if (offset < 0 || byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }
}
