package unnamed

/** The result of an offer to a closed channel, with the cause it was closed with. */
class ClosedResult(@JvmField val cause: Throwable?) : FailedResult()
