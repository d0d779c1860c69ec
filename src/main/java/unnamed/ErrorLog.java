/*
 * A static helper that writes an error-level entry, with the throwable's stack trace, under the
 * given tag.
 */
package unnamed;

import android.util.Log;

public final class ErrorLog {
    private ErrorLog() {
    }

    /** Logs message with e at error level. */
    public static void log(Throwable e, String tag, String message) {
        Log.e(tag, message, e);
    }
}
