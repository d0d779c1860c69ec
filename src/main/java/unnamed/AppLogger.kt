/*
 * Writes info and error entries to Android's log under the single tag "App", applying
 * String.format only when arguments are given. Callers share the static instance.
 */
package unnamed

import android.util.Log

/** A logger; [instance] is the one in use. A message with arguments is formatted with them. */
class AppLogger {
    fun info(message: String, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    fun error(t: Throwable) {
        // Logs the throwable's stack trace with no message text.
        Log.e(TAG, null, t)
    }

    fun error(t: Throwable, message: String, vararg args: Any?) {
        Log.e(TAG, format(message, args), t)
    }

    /**
     * Without arguments the message is used verbatim, so "done 100%" logs as is instead of failing
     * as a format string; with arguments, "%d items" and 3 give "3 items".
     */
    private fun format(message: String, args: Array<out Any?>) = if (args.isEmpty()) message else message.format(*args)

    companion object {
        private const val TAG = "App"

        @JvmField
        val instance = AppLogger()
    }
}
