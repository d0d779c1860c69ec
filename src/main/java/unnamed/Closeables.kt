/*
 * Closes a resource at the end of a block without masking the block's own failure.
 */
package unnamed

import java.io.Closeable

object Closeables {
    /** Closes [closeable]; with a [cause], a failure to close is added to it as suppressed. */
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        // A null closeable is ignored.
        if (closeable == null) return
        if (cause == null) {
            // With no earlier failure, a failure to close propagates to the caller.
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (t: Throwable) {
                // The close failure is kept on cause rather than thrown, so the caller goes on to
                // rethrow the original.
                cause.addSuppressed(t)
            }
        }
    }
}
