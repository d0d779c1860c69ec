/*
 * Subtracts MonotonicClock.zeroNanos from System.nanoTime, so mark must be measured from that same
 * zero.
 */
package unnamed

object DurationUtils {
    /** Nanoseconds passed since [mark]. */
    @JvmStatic
    fun elapsedSince(mark: Long): Long = System.nanoTime() - MonotonicClock.zeroNanos - mark
}
