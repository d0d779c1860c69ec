package unnamed

/** The result of an offer that was not taken. */
open class FailedResult
