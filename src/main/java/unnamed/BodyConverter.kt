/*
 * A one-method converter whose argument and result are both declared nullable.
 */
package unnamed

/** Converts a response body. */
interface BodyConverter {
    fun processResource(body: Any?): Any?
}
