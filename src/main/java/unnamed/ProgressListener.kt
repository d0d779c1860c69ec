/*
 * Progress callback receiving an int value and a non-null payload.
 */
package unnamed

interface ProgressListener {
    fun onProgress(value: Int, payload: Any)
}
