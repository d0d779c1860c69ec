package unnamed

/** The transform [a] that a kind 0 [ec] applies to each value before it goes downstream. */
class gc(@JvmField val a: ObjectFunction)
