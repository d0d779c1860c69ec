package unnamed

/** A message's schema; the messages here size themselves, so callers pass null. */
interface SerializedSchema
