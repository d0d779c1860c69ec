/*
 * Adds suppressed exceptions while skipping self-suppression, which Throwable.addSuppressed
 * rejects with IllegalArgumentException.
 */
package unnamed

object ExceptionUtil {
    /** Attaches [other] to [first] as suppressed, unless both are the same. */
    @JvmStatic
    fun addSuppressed(first: Throwable, other: Throwable) {
        if (first !== other) first.addSuppressed(other)
    }
}
