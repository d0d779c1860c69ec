package unnamed

/** A class as the container names it; equal for the same Java class. */
data class ClassRef(val jClass: Class<*>)
