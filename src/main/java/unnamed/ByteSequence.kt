/*
 * Holds an encoded byte array plus an optional, mutable source text, initially null.
 */
package unnamed

/** Bytes, with the text they were encoded from when known. */
class ByteSequence(@JvmField val data: ByteArray) {
    @JvmField
    var text: String? = null
}
