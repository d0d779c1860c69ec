package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred

/** An update sent to a store's actor: [transform] makes the new state, which completes [ack]. */
class UpdateMessage(
    @JvmField val transform: BinaryFunction,
    @JvmField val ack: CompletableDeferred<Any?>,
    @JvmField val lastState: Any?,
    @JvmField val callerContext: CoroutineContext
)
