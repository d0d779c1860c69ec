/*
 * Base for hand-written suspend blocks: subclasses put their body in resumeWith and override
 * createCopy to get a fresh block per call, as UpdateConsumer does.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A suspend block: [resumeWith] is its body, run with the result it is resumed with. A body that
 * returns [COROUTINE_SUSPENDED] resumes this block later; any other outcome, or a throw
 * as a failure value, goes to [completion].
 */
abstract class SuspendBlock(@JvmField val arity: Int, @JvmField val completion: Resumable?) : Resumable {
    abstract fun resumeWith(result: Any?): Any?

    open fun createCopy(completion: Resumable, value: Any?): Resumable =
        throw UnsupportedOperationException("createCopy has not been overridden")

    override fun resume(result: Any?) {
        val outcome: Any? = try {
            resumeWith(result)
        } catch (e: Throwable) {
            Result.failure<Any?>(e)
        }
        // Compared by identity with the marker; with a null completion the outcome, even a
        // captured failure, is dropped.
        if (outcome !== COROUTINE_SUSPENDED) completion?.resume(outcome)
    }
}
