package unnamed

/** Collects the logcat output (MultiStepCoroutine kind 6 runs it). */
class j51 {
    companion object {
        /** The command line it runs. */
        @JvmField
        var b: Array<String> = arrayOf("logcat", "-d", "-v", "time")
    }
}
