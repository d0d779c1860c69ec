package unnamed

import kotlinx.coroutines.channels.Channel

typealias dm = Channel<Any?>

/** Offers [element] without suspending: [qp] when the channel is closed, [rp] when it is full, unit when sent. */
fun dm.g(element: Any?): Any? {
    val result = trySend(element)
    return when {
        result.isClosed -> qp(result.exceptionOrNull())
        result.isFailure -> rp()
        else -> Unit
    }
}
