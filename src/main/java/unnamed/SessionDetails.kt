package unnamed

/** One app session: its id, the id of the first session of the run, its index and its start time in microseconds. */
class SessionDetails(
    @JvmField val sessionId: String,
    @JvmField val firstSessionId: String,
    @JvmField val sessionIndex: Int,
    @JvmField val startTimeUs: Long
)
