/*
 * Keeps listeners in a copy-on-write list, makes the main-looper Handler only on first use, and
 * decides on each call whether the caller is off that looper; pendingDispatch is the single
 * DispatchRunnable bound to this dispatcher.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands state updates (case 3) to its listeners: at once on the handler's thread, from any other
 * thread conflated into one post of the newest update.
 */
class StateDispatcher {
    /**
     * Copy-on-write, so a listener added during a delivery does not disturb the iteration in
     * progress.
     */
    @JvmField
    val listeners = CopyOnWriteArrayList<(Any?) -> Any?>()

    /**
     * Made on first access, always on the main looper, whatever thread asks.
     */
    @JvmField
    val handlerLazy: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    /** True when the caller is not on the handler's thread. */
    @JvmField
    val dispatchOnHandler = Producer { Looper.myLooper() != handlerLazy.value.looper }

    @JvmField
    val pendingDispatch = DispatchRunnable(this)
}
