/*
 * Wraps a Runnable; onConfirmed runs it on the calling thread each time it is called.
 */
package unnamed

/** Runs [confirmed] when the user accepts a confirmation (case 1). */
class ConfirmationHandler(private val confirmed: Runnable) {
    fun onConfirmed() = confirmed.run()
}
