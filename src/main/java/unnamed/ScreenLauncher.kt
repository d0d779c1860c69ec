/*
 * Opens a target's activity with an explicit intent; starting it from an Activity needs no
 * new-task flag.
 */
package unnamed

import android.app.Activity
import android.content.Intent

object ScreenLauncher {
    /** Starts the screen [target] names from [activity]. */
    @JvmStatic
    fun open(activity: Activity, target: LaunchTarget) {
        activity.startActivity(Intent(activity, target.screen))
    }
}
