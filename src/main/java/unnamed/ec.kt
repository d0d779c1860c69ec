package unnamed

/**
 * A collector selected by [kind]: kind 0 emits each value through the transform [b] (a [gc]) to
 * the collector [a]; kind 4 hands each value to [a] (a [vi1]) for the scope [b].
 */
class ec(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val kind: Byte) : ValueCollector {
    override fun emit(value: Any?, continuation: Resumable): Any? {
        return when (kind.toInt()) {
            0 -> (a as ValueCollector).emit((b as gc).a.apply2(value), continuation)
            else -> {
                (a as vi1).a.add(value)
                Unit
            }
        }
    }
}
