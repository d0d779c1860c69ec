package unnamed

import java.io.IOException

/** Writing a message to its sink failed. */
class WriteFailedException(cause: Throwable) : IOException(cause)
