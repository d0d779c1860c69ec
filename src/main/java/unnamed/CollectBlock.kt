/*
 * A frame that runs one FlowAction for a collected value. call clones the frame around the
 * caller's completion and value, then starts it. resumeWith runs the action once and reports Unit
 * or the suspension marker. The started flag separates the first run from the resume after a
 * suspension.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Suspend block run for each value: hands [collector] and the value to [action]. */
class CollectBlock(
    @JvmField val action: FlowAction,
    @JvmField val collector: ChannelCollector,
    completion: Resumable?,
    @JvmField val kind: Byte
) : SuspendBlock(2, completion), BinaryFunction {
    @JvmField
    var started = false

    @JvmField
    var value: Any? = null

    /**
     * A fresh copy per value keeps values from sharing the value and started fields.
     */
    override fun call(value: Any?, completion: Any?): Any? =
        (createCopy(completion as Resumable, value) as CollectBlock).resumeWith(Unit)

    override fun createCopy(completion: Resumable, value: Any?): Resumable {
        val copy = CollectBlock(action, collector, completion, kind)
        copy.value = value
        return copy
    }

    override fun resumeWith(result: Any?): Any? {
        // The incoming result passes through ResultChecks.throwOnFailure before anything else
        // runs.
        ResultChecks.throwOnFailure(result)
        if (!started) {
            // Set before calling action, so the resume after a suspension skips straight to Unit.
            started = true
            // This frame is passed as the action's completion; returning the marker tells the
            // caller to wait.
            if (action.call(collector, value, this) == COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // The action's own return value is discarded; whenever the frame does not suspend, it
        // reports Unit.
        return Unit
    }
}
