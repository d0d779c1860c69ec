package unnamed

import java.util.Arrays

object ArrayLists {
    @JvmStatic
    fun <T> listOf(elements: Array<T>): List<T> = Arrays.asList(*elements)
}
