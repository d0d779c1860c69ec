/*
 * completedFuture's task is already done, so get never blocks.
 */
package unnamed

import java.util.concurrent.CompletableFuture

object ResultTasks {
    /** A task already completed with [value]. */
    @JvmStatic
    fun completed(value: Any?): ResultTask = CompletableFuture.completedFuture(value)
}
