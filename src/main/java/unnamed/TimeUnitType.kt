/*
 * An enum constant paired with its java.util.concurrent TimeUnit; microseconds is the only one.
 */
package unnamed

import java.util.concurrent.TimeUnit

enum class TimeUnitType(@JvmField val unit: TimeUnit) { MICROSECONDS(TimeUnit.MICROSECONDS) }
