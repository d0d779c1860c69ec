package unnamed

import java.util.Collections

object SingleLists {
    @JvmStatic
    fun <T> listOf(element: T): List<T> = Collections.singletonList(element)
}
