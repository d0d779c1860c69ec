package unnamed

/**
 * The frame of [IndexingCollector.emitNewer]: keeps the value [o] while the emit downstream is
 * suspended, and on resume marks its label [r] and runs emitNewer again with [p] as the result.
 */
class en(@JvmField val owner: IndexingCollector, completion: Resumable) : SuspendBlock(0, completion) {
    @JvmField
    var p: Any? = null

    @JvmField
    var r: Int = 0

    lateinit var o: ws0

    override fun resumeWith(result: Any?): Any? {
        p = result
        r = r or Int.MIN_VALUE
        return owner.emitNewer(o, this)
    }
}
