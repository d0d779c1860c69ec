package unnamed

import java.io.Reader

object di {
    /** Reads [reader] to its end without closing it. */
    fun G(reader: Reader): String = reader.readText()
}
