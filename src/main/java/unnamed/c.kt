package unnamed

object c {
    @JvmStatic
    fun l(message: String): Nothing = Failures.illegalState(message)
}
