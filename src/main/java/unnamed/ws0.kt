package unnamed

/** A value [b] with its index [a]. */
class ws0(@JvmField val a: Int, @JvmField val b: Any?)
