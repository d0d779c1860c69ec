/*
 * Parses protocol-buffer wire format from a byte array with a single forward cursor. Callers loop
 * with forEachTag, dispatch on each tag's field number, and call the matching read method or
 * skipField. Every read moves pos forward and checks it against the end of the array.
 */
package unnamed

/** Reads wire-format fields from [bytes]; input that is not well formed throws [ProtoParseException]. */
class CodedReader(private val bytes: ByteArray) {
    private var pos = 0

    /** The next field's tag, or 0 at the end. */
    fun readTag(): Int {
        // Ending exactly between fields yields 0, which forEachTag takes as the end.
        if (pos == bytes.size) return 0
        val tag = readVarint().toInt()
        // Dropping the three wire-type bits leaves the field number: 0x08 is field 1 as a varint,
        // while 0x02 would be field 0 and is refused.
        if (tag ushr 3 == 0) throw ProtoParseException("Invalid tag: field number 0.")
        return tag
    }

    /** Runs [block] with each tag up to the end; it reads the field, or skips it with [skipField]. */
    inline fun forEachTag(block: (Int) -> Unit) {
        var tag = readTag()
        while (tag != 0) {
            // block must consume the whole field, or the next readTag would read payload bytes as
            // a tag.
            block(tag)
            tag = readTag()
        }
    }

    private fun next(): Int {
        if (pos == bytes.size) throw ProtoParseException("The message ended in the middle of a field.")
        // Masking turns the signed byte into 0..255, e.g. -106 becomes 150.
        return bytes[pos++].toInt() and 0xFF
    }

    fun readVarint(): Long {
        var result = 0L
        // Shifts of 0, 7, ..., 63 allow ten bytes; e.g. 0x96 0x01 gives 22 or (1 shl 7), which is
        // 150.
        for (shift in 0 until 64 step 7) {
            val b = next()
            result = result or ((b and 0x7F).toLong() shl shift)
            // A clear high bit marks the last byte.
            if (b < 0x80) return result
        }
        throw ProtoParseException("Varint longer than 10 bytes.")
    }

    /** A little-endian value of [count] bytes. */
    fun readFixed(count: Int): Long {
        var result = 0L
        // Byte i lands at bit 8*i, so 01 02 00 00 reads as 0x0201, which is 513.
        for (i in 0 until count) result = result or (next().toLong() shl 8 * i)
        return result
    }

    fun readBytes(): ByteArray {
        val length = readVarint()
        // The length is compared as a Long before toInt, so a huge or negative length is refused
        // instead of overflowing.
        if (length < 0 || length > bytes.size - pos) throw ProtoParseException("Length runs past the end.")
        pos += length.toInt()
        // pos has already moved, so the copied range ends at the new pos.
        return bytes.copyOfRange(pos - length.toInt(), pos)
    }

    /**
     * The String constructor replaces malformed UTF-8 rather than refusing it.
     */
    fun readString() = String(readBytes(), Charsets.UTF_8)

    /** Skips a field by its wire type; groups and invalid wire types are refused. */
    fun skipField(tag: Int) {
        // The low three bits are the wire type; 3 and 4 (group start and end), as well as 6 and 7,
        // fall through to the error.
        when (tag and 7) {
            0 -> readVarint()
            1 -> readFixed(8)
            2 -> readBytes()
            5 -> readFixed(4)
            else -> throw ProtoParseException("Unsupported wire type ${tag and 7}.")
        }
    }
}
