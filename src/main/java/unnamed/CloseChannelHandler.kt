/*
 * Serves as a completion callback that ends a producer's channel once its work finishes.
 */
package unnamed

/**
 * A completion handler selected by [kind]; kind 6 closes the channel of the [ChannelProducerScope]
 * [target] with the cause it gets.
 */
class CloseChannelHandler(@JvmField val kind: Byte, @JvmField val target: Any?) : (Any?) -> Any? {
    /**
     * A null cause closes the channel normally; a throwable closes it with that cause, which
     * receivers see after draining. A target of any other type throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? = (target as ChannelProducerScope).close(value as Throwable?)
}
