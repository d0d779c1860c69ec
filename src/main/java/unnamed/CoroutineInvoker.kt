/*
 * Runs a three-argument suspend block in one of two ways. Kind 0 holds a StateStore and calls its
 * read with a fresh instance as continuation. Kind 1 treats the first argument as a PendingValue
 * and awaits it. call never runs the body on the receiving instance: it builds a new instance
 * bound to the given completion and drives it with resumeWith(Unit). On that new instance, invoked
 * makes a later resumeWith only check the result instead of repeating the read or await.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Three-argument suspend block whose body is selected by [kind]. */
class CoroutineInvoker : SuspendBlock, FlowAction {
    @JvmField
    var invoked = false

    @JvmField
    val kind: Byte

    @JvmField
    var subject: Any? = null

    /**
     * Gives kind 1 for any arity, though call always builds kind 1 with arity 3.
     */
    constructor(arity: Int, completion: Resumable?) : super(arity, completion) {
        kind = 1
    }

    /**
     * The store stays in subject, so every instance that call builds from this one reads the same
     * store.
     */
    constructor(store: StateStore, completion: Resumable?) : super(3, completion) {
        kind = 0
        subject = store
    }

    /**
     * The second argument is not used by either kind.
     */
    public override fun call(first: Any?, second: Any?, completion: Any?): Any? {
        return when (kind.toInt()) {
            0 -> CoroutineInvoker(this.subject as StateStore, completion as Resumable).resumeWith(Unit)
            else -> {
                val invoker = CoroutineInvoker(3, completion as Resumable)
                invoker.subject = first
                invoker.resumeWith(Unit)
            }
        }
    }

    public override fun resumeWith(result: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                if (this.invoked) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val store = this.subject as StateStore
                    this.invoked = true
                    // The value produced by store.read is discarded; kind 0 always completes
                    // with unit.
                    if (store.read(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            else -> {
                var outcome = result
                // On resumption the value the instance was resumed with becomes the block's result
                // once it passes the failure check.
                if (this.invoked) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val state = this.subject as PendingValue
                    this.invoked = true
                    // Kind 1 returns whatever PendingValue.await produces, including the suspension
                    // marker.
                    outcome = PendingValue.await(state, this)
                }
                return outcome
            }
        }
    }
}
