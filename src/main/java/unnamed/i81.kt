package unnamed

/** Registers sources through its manager [a]. */
class i81(@JvmField val a: SourceRegistry)
