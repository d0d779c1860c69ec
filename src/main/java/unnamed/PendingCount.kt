/*
 * An AtomicInteger, so threads can change the count without locks.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** A counter shared between threads: the updates a store's actor has yet to handle. */
class PendingCount {
    @JvmField
    val count = AtomicInteger()
}
