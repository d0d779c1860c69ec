/*
 * Pairs each launch target with the activity class an explicit intent opens: PRIMARY is
 * LoginActivity and SECONDARY is ErrorActivity.
 */
package unnamed

import android.app.Activity
import com.arcao.geocaching4locus.authentication.LoginActivity
import com.arcao.geocaching4locus.error.ErrorActivity

/** The app screens ScreenLauncher opens. */
enum class LaunchTarget(@JvmField val screen: Class<out Activity>) {
    PRIMARY(LoginActivity::class.java),
    SECONDARY(ErrorActivity::class.java)
}
