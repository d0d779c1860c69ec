package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Coroutine builders, handed on to kotlinx.coroutines; each block is started with the new coroutine's scope. */
object ul {
    /** launch; bit 1 of [defaults] stands for the default context, bit 2 for the default start. */
    @JvmStatic
    fun r(scope: ux, context: CoroutineContext?, start: CoroutineStart?, block: cm0, defaults: Int): pv0 =
        scope.launch(
            if (defaults and 1 != 0) EmptyCoroutineContext else context!!,
            if (defaults and 2 != 0) CoroutineStart.DEFAULT else start!!
        ) { AsyncSupport.call { block.g(this, it) } }

    /** async. */
    @JvmStatic
    fun d(scope: ux, block: cm0): wv0 = scope.async { AsyncSupport.call { block.g(this, it) } }

    /** withContext: runs [block] in [context] and returns its value, or the suspension marker. */
    @JvmStatic
    fun A(context: CoroutineContext, block: cm0, continuation: Resumable): Any? =
        AsyncSupport.start({ withContext(context) { AsyncSupport.call { block.g(this, it) } } }, continuation)
}
