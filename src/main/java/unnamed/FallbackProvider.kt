package unnamed

/** Computes a fallback value when asked. */
typealias FallbackProvider = () -> Any?
