package unnamed

/** Refers to a type by its Java class. */
class TypeReference(@JvmField val type: Class<*>)
