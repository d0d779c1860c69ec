package unnamed

/** State shared through FirebaseSupport.current. */
class SharedState
