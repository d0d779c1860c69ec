/*
 * The session part of parsed settings; the parser's default limit is 8.
 */
package unnamed

data class SessionSettings(val maxCustomExceptionEvents: Int)
