/*
 * One-button dialog whose click goes to a DispatchingAction of case 16 with this fragment;
 * dialogResult starts at 0.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle

/** Its OK button hands [dialogResult] to the host if the host handles results (case 16). */
class ResultDialogFragment : HostedFragment() {
    @JvmField
    var dialogResult = 0

    /**
     * as? gives null when the fragment is detached or the activity is not a HostActivity.
     */
    fun getHostActivity(): HostActivity? = activity as? HostActivity

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        buttonDialog(android.R.string.ok, DispatchingAction(16, this))
}
