/*
 * Builds a one-button OK dialog whose click goes to a DispatchingAction of case 19 bound to this
 * fragment.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle

/** Its OK button opens the secondary screen (the default case). */
class OpenAlternateScreenDialogFragment : HostedFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        buttonDialog(android.R.string.ok, DispatchingAction(19, this))
}
