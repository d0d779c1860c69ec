package unnamed

import java.io.IOException

object ErrorSignals {
    fun unreachable(): Nothing = throw NoWhenBranchMatchedException()

    fun fail(message: String): Nothing = throw IOException(message)
}
