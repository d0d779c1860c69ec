/*
 * Serializes fields in protocol-buffer wire format into a fixed buffer that spills to an
 * OutputSink. Every byte passes through byte(), which flushes when the buffer is full. Callers
 * must call flush at the end, because bytes left in the buffer reach the sink only then.
 * computeSize and the companion's sizes let a nested message's length be written before its
 * payload.
 */
package unnamed

import java.io.IOException

/**
 * Writes message fields in the wire format through a buffer of at least 20 bytes, which goes to
 * [output] when it fills and on [flush]. A sink failure is thrown as [WriteFailedException].
 */
class CodedWriter(private val output: OutputSink, bufferSize: Int) {
    /**
     * A requested size below 20, including zero or negative, is raised to 20.
     */
    private val buffer = ByteArray(maxOf(bufferSize, 20))

    /** The number of buffered bytes not yet written to the sink. */
    var position = 0
        private set

    fun flush() {
        try {
            // Only the first position bytes are sent.
            output.write(buffer, 0, position)
        } catch (e: IOException) {
            throw WriteFailedException(e)
        }
        // Reached only after a successful write; after a failure, position keeps its value.
        position = 0
    }

    private fun byte(b: Int) {
        // Flushing before the store keeps position inside the buffer.
        if (position == buffer.size) flush()
        buffer[position++] = b.toByte()
    }

    private fun varint(value: Long) {
        var v = value
        // Loops while bits above the low seven remain. ushr shifts in zeros, so negatives always
        // take ten bytes; e.g. 300 is written as 0xAC 0x02.
        while (v and 0x7FL.inv() != 0L) {
            byte(v.toInt() and 0x7F or 0x80)
            v = v ushr 7
        }
        byte(v.toInt())
    }

    /**
     * E.g. field 1 with wire type 2 gives 1 shl 3 or 2, which is 10.
     */
    private fun tag(field: Int, wireType: Int) = varint((field shl 3 or wireType).toLong())

    fun writeVarint(field: Int, value: Long) {
        tag(field, 0)
        varint(value)
    }

    /** A little-endian field of [count] bytes, 4 or 8. */
    fun writeFixed(field: Int, value: Long, count: Int) {
        // A count of four uses wire type 5, and eight uses wire type 1.
        tag(field, if (count == 4) 5 else 1)
        for (i in 0 until count) byte((value ushr 8 * i).toInt() and 0xFF)
    }

    /** The tag and length of a length-delimited field whose payload follows. */
    fun writeLength(field: Int, length: Int) {
        tag(field, 2)
        varint(length.toLong())
    }

    fun writeBytes(field: Int, bytes: ByteArray) {
        writeLength(field, bytes.size)
        // Payload bytes pass through byte(), so a payload larger than the buffer is flushed in
        // pieces.
        bytes.forEach { byte(it.toInt()) }
    }

    fun writeMessage(field: Int, message: MemoizedHashBase) {
        // The prefix comes from computeSize(null) and must equal the bytes writeTo then emits, or
        // readers misparse everything that follows.
        writeLength(field, message.computeSize(null))
        message.writeTo(this)
    }

    /** Sizes for fields numbered below 16, whose tag is one byte. */
    companion object {
        fun varintSize(value: Long): Int {
            var v = value
            // Starts at 1, since even zero takes one byte; e.g. 300 gives 2, and any negative
            // gives 10.
            var size = 1
            while (v and 0x7FL.inv() != 0L) {
                v = v ushr 7
                size++
            }
            return size
        }

        /**
         * One tag byte, the length's varint and the payload: a length of 3 gives 1 + 1 + 3 = 5.
         */
        fun delimitedSize(length: Int) = 1 + varintSize(length.toLong()) + length
    }
}
