package unnamed

/**
 * The frame of [IndexingCollector.j] kind 1: on resume it stores the result in [o], marks its
 * label [q] and runs j again (the value is not read on resume).
 */
class pi0(@JvmField val owner: IndexingCollector, completion: Resumable) : SuspendBlock(0, completion) {
    @JvmField
    var o: Any? = null

    @JvmField
    var q: Int = 0

    override fun resumeWith(result: Any?): Any? {
        o = result
        q = q or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
