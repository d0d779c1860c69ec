/*
 * Contract for shortening stack traces; FirebaseSupport.TYPE_1 keeps the first and last 512
 * frames.
 */
package unnamed

/** Shortens a stack trace before it is recorded. */
interface StackTraceTrimmer {
    fun trimStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement>
}
