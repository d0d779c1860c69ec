package unnamed

/** Converts a response body. */
interface BodyConverter {
    fun processResource(o: Any?): Any?
}
