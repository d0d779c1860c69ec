package unnamed

/** A completion handler selected by [a]; kind 6 closes the channel of the [a32] [b] with the cause it gets. */
class s(@JvmField val a: Byte, @JvmField val b: Any?) : ObjectFunction {
    override fun apply2(value: Any?): Any? = (b as a32).close(value as Throwable?)
}
