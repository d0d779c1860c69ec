/*
 * Gives filter code the app's default SharedPreferences and the step used for cache counts.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The app's filter preferences. */
class FilterPreferences(context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** "filter_count_of_caches" is stored in multiples of this. */
    fun countStep(): Int = 10
}
