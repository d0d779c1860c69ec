/*
 * Acts as a definition function that returns the captured context, typed according to kind.
 */
package unnamed

import android.app.Application
import android.content.Context

/** Defines the app's context in the container: kind 0 gives it as the Application, kind 1 as a Context. */
class ContextCreator(private val context: Context, private val kind: Byte) : (Any?) -> Any? {
    /**
     * The argument is ignored. Kind 0 casts, throwing ClassCastException if the context is not an
     * Application.
     */
    override fun invoke(value: Any?): Any? = if (kind.toInt() == 0) context as Application else context
}
