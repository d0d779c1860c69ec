/*
 * A single resume entry point that takes either a value or a boxed failure.
 */
package unnamed

/** A continuation of the project's runtime: resumed once with a value or a failure (a boxed kotlin.Result). */
interface Resumable {
    fun resume(result: Any?)
}
