package unnamed

/** Holds what the session store needs to make a new record, such as after its file is found corrupted. */
class SessionStoreHolder(@JvmField val sessionFactory: SessionFactory)
