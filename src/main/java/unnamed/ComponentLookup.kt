/*
 * A functional interface, so a lambda keyed by QualifiedType can serve as the lookup.
 */
package unnamed

/** Gives the instance registered under a qualified type, or null. */
fun interface ComponentLookup {
    fun get(type: QualifiedType): Any?
}
