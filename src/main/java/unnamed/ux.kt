package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

typealias ux = CoroutineScope

fun ux.i(): CoroutineContext = coroutineContext
