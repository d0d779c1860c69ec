/*
 * Carries the owner's emit state between suspensions; each resume reenters emit with this same
 * frame, so the frame itself holds that state.
 */
package unnamed

/**
 * The frame of [IndexingCollector.emit] kind 1: on resume it stores the [result], marks its
 * [label] and runs emit again (the value is not read on resume).
 */
class IndexFrame(@JvmField val owner: IndexingCollector, completion: Resumable) : SuspendBlock(0, completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun resumeWith(result: Any?): Any? {
        this.result = result
        // Setting the sign bit keeps the low bits of label, so label 1 becomes Int.MIN_VALUE + 1.
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
