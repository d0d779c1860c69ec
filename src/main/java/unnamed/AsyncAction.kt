/*
 * A single-method functional interface, so a lambda can stand for one cleanup step.
 */
package unnamed

/** One cleanup step. */
fun interface AsyncAction {
    fun run()
}
