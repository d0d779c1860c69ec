/*
 * Runs the block once with the stored scope, passing itself as the block's continuation.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Suspend block that runs [block] with the scope [scope] for [receiver] and returns its value. */
class ScopedBlock(
    @JvmField val receiver: l21,
    @JvmField val scope: CoroutineScope,
    @JvmField val block: BinaryFunction,
    completion: Resumable?
) : SuspendBlock(2, completion), BinaryFunction {
    @JvmField
    var invoked = false

    override fun call(value: Any?, completion: Any?): Any? = createCopy(completion as Resumable, value).let { (it as ScopedBlock).resumeWith(Unit) }

    /**
     * Each call builds a fresh copy, so invoked starts false for every run.
     */
    override fun createCopy(completion: Resumable, value: Any?): Resumable = ScopedBlock(receiver, scope, block, completion)

    override fun resumeWith(result: Any?): Any? {
        ResultChecks.throwOnFailure(result)
        // The first resume runs the block; if the block suspends, its later resume arrives here
        // with the block's result, which is returned.
        if (invoked) return result
        invoked = true
        return block.call(scope, this)
    }
}
