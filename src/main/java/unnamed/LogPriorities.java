/*
 * Maps a level to its Android priority by ordinal; WARN, ordinal 3, gives 5.
 */
package unnamed;

public final class LogPriorities {
    private LogPriorities() {
    }

    /** The android.util.Log priority of a level: VERBOSE 2 up to ERROR 6. */
    public static int priorityOf(LogPriority level) {
        return level.ordinal() + 2;
    }
}
