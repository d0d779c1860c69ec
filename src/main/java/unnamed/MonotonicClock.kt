/*
 * Holds one start reading, taken when the object is first initialized.
 */
package unnamed

object MonotonicClock {
    /** System.nanoTime() when the clock was first used; a time mark counts from it. */
    @JvmField
    val zeroNanos: Long = System.nanoTime()
}
