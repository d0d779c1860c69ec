package unnamed

object ss {
    fun c(t: Throwable): String = t.stackTraceToString()
}
