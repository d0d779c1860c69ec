/*
 * A suspend block whose body blocks the running thread in Process.waitFor and returns the boxed
 * exit code; call makes a fresh copy, dropping its value argument, and runs it.
 */
package unnamed

/** A block of the logcat collector: kind 0 waits for [arg], the process, to exit and gives its exit code. */
class ProcessExitBlock(@JvmField val kind: Byte, completion: Resumable?, @JvmField val arg: Any?) : SuspendBlock(2, completion), BinaryFunction {
    override fun call(value: Any?, completion: Any?): Any? = (createCopy(completion as Resumable, value) as ProcessExitBlock).resumeWith(Unit)

    override fun createCopy(completion: Resumable, value: Any?): Resumable = ProcessExitBlock(kind, completion, arg)

    override fun resumeWith(result: Any?): Any? {
        ResultChecks.throwOnFailure(result)
        // An interrupted wait throws InterruptedException.
        return (arg as Process).waitFor()
    }
}
