package unnamed

/** A block of the logcat collector: kind 0 waits for [arg], the process, to exit and gives its exit code. */
class i51(@JvmField val kind: Byte, completion: vw?, @JvmField val arg: Any?) : v82(2, completion), cm0 {
    override fun g(value: Any?, completion: Any?): Any? = (k(completion as vw, value) as i51).n(ie2.a)

    override fun k(completion: vw, value: Any?): vw = i51(kind, completion, arg)

    override fun n(result: Any?): Any? {
        lq2.o(result)
        return (arg as Process).waitFor()
    }
}
