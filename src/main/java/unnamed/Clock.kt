/*
 * Abstracts the time source, so callers measure intervals through one method.
 */
package unnamed

interface Clock {
    /** Milliseconds since boot. */
    fun elapsedTime(): Long
}
