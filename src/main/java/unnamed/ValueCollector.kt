package unnamed

/** A flow collector: [j] emits one value, returning unit or the suspension marker. */
interface ValueCollector {
    fun j(value: Any?, continuation: Resumable): Any?
}
