package unnamed

import java.io.Closeable

/** A store's read scope; close ends it. */
interface StoreScope : Closeable
