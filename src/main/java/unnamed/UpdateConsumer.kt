/*
 * Runs a store's update loop as a hand-written suspend block: call makes a fresh copy bound to the
 * caller's completion, and resumeWith starts consume once, with the block itself as its
 * continuation.
 */
package unnamed

import kotlinx.coroutines.completeWith

/**
 * The consumer of a store's updates: takes each [UpdateMessage] from the actor's queue in order, runs its
 * transform on the current state, stores the new state and completes the update's deferred with it
 * (or with the transform's failure). It stops once the actor's count of pending updates falls to 0.
 */
class UpdateConsumer(private val actor: StoreActor, completion: Resumable?) : SuspendBlock(2, completion), BinaryFunction {
    /**
     * The first resumeWith starts consume; any later one hands its result straight on.
     */
    private var started = false

    override fun call(value: Any?, completion: Any?): Any? = (createCopy(completion as Resumable, value) as UpdateConsumer).resumeWith(Unit)

    override fun createCopy(completion: Resumable, value: Any?): Resumable = UpdateConsumer(actor, completion)

    override fun resumeWith(result: Any?): Any? {
        ResultChecks.throwOnFailure(result)
        if (started) return result
        started = true
        return AsyncSupport.start({ consume() }, this)
    }

    private suspend fun consume(): Any? {
        // Example: with pending at 2, the first pass leaves 1 and loops, and the second leaves 0
        // and stops.
        do {
            val update = actor.queue.receive() as UpdateMessage
            val outcome = runCatching { AsyncSupport.call { update.transform.call(actor.state.get(), it) } }
            // A failed transform leaves the state unchanged; its failure still completes ack, and
            // the loop goes on.
            outcome.onSuccess { actor.state.set(it) }
            update.ack.completeWith(outcome)
        } while (actor.pending.count.decrementAndGet() != 0)
        return Unit
    }
}
