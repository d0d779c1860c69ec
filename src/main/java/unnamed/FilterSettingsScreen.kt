/*
 * Builds its own FilterPreferences from the given context when created.
 */
package unnamed

import android.content.Context

/** The filter settings; a new count of caches is stored through case 17. */
class FilterSettingsScreen(context: Context) {
    @JvmField
    val filterPreferences = FilterPreferences(context)
}
