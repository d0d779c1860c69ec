package unnamed

/** The value type named by a creation-extras key. */
class ExtrasValue
