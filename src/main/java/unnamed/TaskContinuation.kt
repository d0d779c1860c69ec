/*
 * Contract for wrapping a result in a ResultTask that is already complete.
 */
package unnamed

/** The step that follows a finished task. */
interface TaskContinuation {
    fun completedFuture(result: Any?): ResultTask
}
