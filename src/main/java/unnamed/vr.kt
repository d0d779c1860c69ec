package unnamed

/** Sending to a channel that was closed without a cause. */
class vr(message: String) : IllegalStateException(message)
