/*
 * Builds a one-button OK dialog whose click goes to a DispatchingAction of case 4 bound to this
 * fragment.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle

/** Its OK button opens the primary screen (case 4). */
class OpenScreenDialogFragment : HostedFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        buttonDialog(android.R.string.ok, DispatchingAction(4, this))
}
