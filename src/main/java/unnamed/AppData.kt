package unnamed

import android.content.Context

/** The app's name [t] and version [r], each read on first use. */
class AppData(context: Context) {
    val t = Value { context.applicationInfo.loadLabel(context.packageManager).toString() }
    val r = Value { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "" }

    /** A text computed on the first [getValue]. */
    class Value(compute: () -> String) {
        private val text = lazy(compute)

        fun getValue(): Any? = text.value
    }
}
