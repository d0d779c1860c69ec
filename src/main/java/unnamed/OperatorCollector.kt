/*
 * Routes each emitted value either through a transform to another collector or into a list, chosen
 * per instance by kind.
 */
package unnamed

/**
 * A collector selected by [kind]: kind 0 emits each value through the [argument] (a [ValueTransform])
 * to the collector [target]; kind 4 hands each value to [target] (an [ElementList]) for the scope
 * [argument].
 */
class OperatorCollector(@JvmField val target: Any?, @JvmField val argument: Any?, @JvmField val kind: Byte) : ValueCollector {
    override fun emit(value: Any?, continuation: Resumable): Any? {
        return when (kind.toInt()) {
            // The target's own emit result is returned as it is.
            0 -> (target as ValueCollector).emit((argument as ValueTransform).function(value), continuation)
            else -> {
                (target as ElementList).elements.add(value)
                // Every kind other than 0 takes this branch; the append does not suspend, so Unit
                // returns at once.
                Unit
            }
        }
    }
}
