/*
 * Reads the app's label and version name from the package manager on demand, each wrapped in a
 * Value that computes its text once.
 */
package unnamed

import android.content.Context

/** The app's [name] and [version], each read on first use. */
class AppData(context: Context) {
    val name = Value { context.applicationInfo.loadLabel(context.packageManager).toString() }
    /**
     * A null versionName becomes the empty text.
     */
    val version = Value { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "" }

    /** A text computed on the first [getValue]. */
    class Value(compute: () -> String) {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls run compute only once;
         * if compute throws, the next call tries again.
         */
        private val text = lazy(compute)

        fun getValue(): Any? = text.value
    }
}
