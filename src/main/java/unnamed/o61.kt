package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** The main dispatcher. */
object o61 {
    @JvmField
    val a: MainCoroutineDispatcher = Dispatchers.Main
}

/** The main dispatcher that runs at once when already on the main thread. */
val MainCoroutineDispatcher.r: CoroutineDispatcher
    get() = immediate
