package unnamed

/** Marker for objects that serve as callbacks. */
interface Callback
