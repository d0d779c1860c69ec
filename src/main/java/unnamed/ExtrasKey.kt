package unnamed

/** Marker for a key of creation extras; keys match by identity. */
interface ExtrasKey
