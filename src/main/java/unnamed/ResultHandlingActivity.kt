/*
 * One method that takes an int dialog result.
 */
package unnamed

/** A host that takes a dialog's result. */
interface ResultHandlingActivity {
    fun handleDialogResult(result: Int)
}
