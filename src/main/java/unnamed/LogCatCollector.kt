/*
 * In the command, -d makes logcat print the buffered log and exit instead of streaming, so the
 * process ends.
 */
package unnamed

/** Collects the logcat output (MultiStepCoroutine kind 6 runs it). */
class LogCatCollector {
    companion object {
        /** The command line it runs. */
        @JvmField
        var command: Array<String> = arrayOf("logcat", "-d", "-v", "time")
    }
}
