package unnamed

/**
 * Closes a given non-null resource and returns a non-null result.
 */
interface ResourceCloser {
    fun closeResource(resource: Any): Any
}
