package unnamed

/** A block of the logcat collector: kind 0 waits for [arg], the process, to exit and gives its exit code. */
class i51(@JvmField val kind: Byte, completion: Resumable?, @JvmField val arg: Any?) : v82(2, completion), cm0 {
    override fun g(value: Any?, completion: Any?): Any? = (k(completion as Resumable, value) as i51).n(Unit)

    override fun k(completion: Resumable, value: Any?): Resumable = i51(kind, completion, arg)

    override fun n(result: Any?): Any? {
        ResultChecks.throwOnFailure(result)
        return (arg as Process).waitFor()
    }
}
