/*
 * Converts through TimeUnit, which truncates, e.g. 1,999,999 ns gives 1 ms, and saturates at the
 * Long limits.
 */
package unnamed

import java.util.concurrent.TimeUnit

object Durations {
    /** A duration in nanoseconds expressed in [unit]. */
    @JvmStatic
    fun toUnit(duration: Long, unit: TimeUnitType): Long = unit.unit.convert(duration, TimeUnit.NANOSECONDS)
}
