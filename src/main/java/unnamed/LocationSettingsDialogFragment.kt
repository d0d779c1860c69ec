/*
 * Builds a one-button OK dialog whose click goes to a DispatchingAction of case 14 bound to this
 * fragment.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle

/** Shown when location is off; its OK button opens the location settings (case 14). */
class LocationSettingsDialogFragment : HostedFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        buttonDialog(android.R.string.ok, DispatchingAction(14, this))
}
