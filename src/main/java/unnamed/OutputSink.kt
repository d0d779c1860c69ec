/*
 * Forwards writes, and only writes, to the wrapped stream.
 */
package unnamed

import java.io.OutputStream

/** The stream a serializer writes into; closing or flushing it leaves [out] alone. */
class OutputSink(private val out: OutputStream) : OutputStream() {
    override fun write(b: Int) = out.write(b)

    /**
     * Forwarding the array overload keeps bulk writes whole instead of falling back to the base
     * class's byte-by-byte loop.
     */
    override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len)
}
