package unnamed

/** A suspend block under its short names: [n] is the body, [k] the copy. */
abstract class v82(arity: Int, completion: Resumable?) : SuspendBlock(arity, completion) {
    abstract fun n(result: Any?): Any?

    open fun k(completion: Resumable, value: Any?): Resumable =
        throw UnsupportedOperationException("k has not been overridden")

    override fun resumeWith(result: Any?): Any? = n(result)

    override fun createCopy(completion: Resumable, value: Any?): Resumable = k(completion, value)
}
