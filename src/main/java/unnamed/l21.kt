package unnamed

/** The owner a [yt1] block runs for; the code reads none of its members. */
class l21
