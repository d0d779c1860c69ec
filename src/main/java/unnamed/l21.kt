package unnamed

/** The owner a [ScopedBlock] block runs for; the code reads none of its members. */
class l21
