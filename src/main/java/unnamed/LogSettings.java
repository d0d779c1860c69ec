/*
 * One shared, mutable settings object; minLevel starts at VERBOSE, the lowest level, so nothing is
 * filtered until it is raised.
 */
package unnamed;

/** A log category and the lowest level it writes. */
public final class LogSettings {
    /** The category of the point library's core. */
    public static final LogSettings current = new LogSettings();

    public LogPriority minLevel = LogPriority.VERBOSE;
}
