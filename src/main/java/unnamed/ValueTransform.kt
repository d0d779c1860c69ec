package unnamed

/** The [function] that a kind 0 [OperatorCollector] applies to each value before it goes downstream. */
class ValueTransform(@JvmField val function: (Any?) -> Any?)
