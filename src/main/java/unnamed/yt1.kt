package unnamed

import kotlinx.coroutines.CoroutineScope

/** Suspend block that runs [block] with the scope [scope] for [receiver] and returns its value. */
class yt1(
    @JvmField val receiver: l21,
    @JvmField val scope: CoroutineScope,
    @JvmField val block: cm0,
    completion: Resumable?
) : v82(2, completion), cm0 {
    @JvmField
    var invoked = false

    override fun g(value: Any?, completion: Any?): Any? = k(completion as Resumable, value).let { (it as yt1).n(Unit) }

    override fun k(completion: Resumable, value: Any?): Resumable = yt1(receiver, scope, block, completion)

    override fun n(result: Any?): Any? {
        ResultChecks.throwOnFailure(result)
        if (invoked) return result
        invoked = true
        return block.g(scope, this)
    }
}
