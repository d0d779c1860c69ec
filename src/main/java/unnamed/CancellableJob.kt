/*
 * Wraps a coroutine Job so callers can stop it with an optional cause.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/** Running work that can be stopped; cancelling twice does nothing more. */
class CancellableJob(@JvmField val job: Job) {
    /**
     * A null cause lets the Job create its default CancellationException.
     */
    fun cancel(cause: CancellationException?) = job.cancel(cause)
}
