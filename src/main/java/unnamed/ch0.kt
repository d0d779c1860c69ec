package unnamed

interface ch0 : FlowSource {
    fun b(collector: dh0, continuation: vw): Any?

    override fun collect(collector: ValueCollector, continuation: Resumable): Any? = b(collector, continuation)
}
