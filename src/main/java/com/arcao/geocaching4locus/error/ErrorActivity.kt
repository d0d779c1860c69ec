/*
 * Shows an error dialog fragment inside a host activity and turns the dialog's outcome into the
 * activity result: handleDialogResult sets the code, then finishes. The fragment builds its
 * single-button dialog from a case-7 action.
 */
package com.arcao.geocaching4locus.error

import android.app.Dialog
import android.os.Bundle
import unnamed.DispatchingAction
import unnamed.HostActivity
import unnamed.HostedFragment
import unnamed.ResultHandlingActivity

/** The error screen: shows ErrorFragment; a dialog result handed to it becomes the screen's result. */
class ErrorActivity : HostActivity(), ResultHandlingActivity {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment manager restores the dialog after recreation, so it is shown only on a
        // first start; showing it again would add a second copy.
        if (savedInstanceState == null) ErrorFragment().show(fragmentManager, "error")
    }

    override fun handleDialogResult(result: Int) {
        // Set before finish so the code reaches the caller.
        setResult(result)
        finish()
    }

    /** The error dialog: its Cancel button closes the screen with RESULT_CANCELED (case 7). */
    class ErrorFragment : HostedFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            buttonDialog(android.R.string.cancel, DispatchingAction(7, this))
    }
}
