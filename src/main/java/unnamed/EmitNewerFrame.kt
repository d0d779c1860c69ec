/*
 * Lets IndexingCollector.emitNewer pause and continue by keeping its state between calls.
 */
package unnamed

/**
 * The frame of [IndexingCollector.emitNewer]: keeps the [value] while the emit downstream is
 * suspended, and on resume marks its [label] and runs emitNewer again with [result] as the result.
 */
class EmitNewerFrame(@JvmField val owner: IndexingCollector, completion: Resumable) : SuspendBlock(0, completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    lateinit var value: IndexedValue<Any?>

    override fun resumeWith(result: Any?): Any? {
        // Stored before re-entering, so emitNewer can read the downstream outcome.
        this.result = result
        // The top bit marks the re-entry as a resume of this frame; the lower bits are left as
        // they were.
        label = label or Int.MIN_VALUE
        return owner.emitNewer(value, this)
    }
}
