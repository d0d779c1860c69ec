package unnamed

/**
 * kotlin.Result is an inline class, so it appears as a Result object only once boxed into Any?; a
 * successful Result passes too.
 */
object ResultChecks {
    /** Rethrows the exception of a failure value (a boxed kotlin.Result); any other value passes. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.exceptionOrNull()?.let { throw it }
    }
}
