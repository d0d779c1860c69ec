/*
 * Hosts the login screen. On creation, a main-thread coroutine reads the view model's action
 * channel; a LoginCancelled action sets RESULT_CANCELED and finishes the activity. The coroutine
 * lives in a MainScope that onDestroy cancels.
 */
package com.arcao.geocaching4locus.authentication

import android.os.Bundle
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.DispatchingAction
import unnamed.HostActivity
import unnamed.LoginCancelled

/** The login screen: a back press cancels the login (case 11); LoginCancelled closes it with RESULT_CANCELED. */
class LoginActivity : HostActivity() {
    /**
     * A plain field, so every new activity instance, including one recreated after a configuration
     * change, gets its own view model and an empty channel.
     */
    val viewModel = LoginViewModel()
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope.launch {
            // Receiving removes each action from the channel, so actions other than LoginCancelled
            // are taken and dropped; the loop waits while the channel is empty.
            for (action in viewModel.action.channel) {
                if (action === LoginCancelled) {
                    // The result is set before finish so it goes back with the finished activity.
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    @Deprecated("Deprecated in Android")
    override fun onBackPressed() {
        // super.onBackPressed is not called, so the platform's default back handling is skipped
        // and the action built from case 11 decides what happens.
        DispatchingAction(11, this).invoke(null)
    }

    override fun onDestroy() {
        // Cancelling first ends the receiving loop before the activity is torn down.
        scope.cancel()
        super.onDestroy()
    }
}
