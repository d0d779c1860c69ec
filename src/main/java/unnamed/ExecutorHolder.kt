/*
 * Wraps an ExecutorService as both an Executor and a Releasable.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** Runs work on its executor; closing it shuts the executor down. */
class ExecutorHolder(@JvmField val kind: Byte, @JvmField val executor: ExecutorService) : Executor by executor, Releasable {
    /**
     * shutdown lets queued tasks finish but rejects new ones, and returns without waiting.
     */
    override fun close() = executor.shutdown()
}
