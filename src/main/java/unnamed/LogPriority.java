/*
 * The order matters: LogPriorities derives priorities from ordinals, so reordering the levels
 * shifts them.
 */
package unnamed;

/** The levels of the point library's log, lowest first. */
public enum LogPriority {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
