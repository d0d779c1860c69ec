package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment

/** A dialog fragment shown by an activity. */
open class HostedFragment : DialogFragment() {
    /** The attached activity; throws IllegalStateException when the fragment is not attached. */
    fun requireHostActivity(): Activity =
        activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")

    /** A dialog whose one button, labelled [text], runs [action] with the dialog. */
    protected fun buttonDialog(text: Int, action: (Any?) -> Any?): Dialog =
        AlertDialog.Builder(activity).setPositiveButton(text) { dialog, _ -> action(dialog) }.create()
}
