/*
 * A single callback with no arguments and no result.
 */
package unnamed

interface ResetListener {
    fun onReset()
}
