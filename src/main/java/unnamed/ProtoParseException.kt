package unnamed

import java.io.IOException

/** The bytes are not a well-formed message: truncated, or a bad tag, varint or length. */
class ProtoParseException(message: String, cause: Throwable? = null) : IOException(message, cause)
