package unnamed

interface ch0 : FlowSource {
    fun b(collector: ValueCollector, continuation: Resumable): Any?

    override fun collect(collector: ValueCollector, continuation: Resumable): Any? = b(collector, continuation)
}
