package unnamed

/** What the session store keeps: the session, when the app went to the background, and data per process. */
class SessionRecord(
    @JvmField val session: SessionDetails,
    @JvmField val backgroundTime: Long?,
    @JvmField val processData: Map<String, Any>?
)
