package unnamed

/** A new state for a StateDispatcher's listeners. */
class StateUpdate(@JvmField val state: Any?)
