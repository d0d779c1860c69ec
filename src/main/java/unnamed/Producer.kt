/*
 * A single-method interface, usable as a Kotlin lambda because it is a fun interface.
 */
package unnamed

/** A function of no argument. */
fun interface Producer {
    fun produce(): Any
}
