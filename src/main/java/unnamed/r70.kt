package unnamed

import kotlinx.coroutines.Dispatchers

/** The dispatchers. */
object r70 {
    @JvmField
    val a: Dispatchers = Dispatchers
}
