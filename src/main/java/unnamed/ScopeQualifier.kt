/*
 * Wraps a scope name; equals is not overridden, so two instances compare by identity.
 */
package unnamed

/** Names a scope; [toString] gives the bare value, as the container's keys use it. */
class ScopeQualifier(private val value: String) {
    override fun toString(): String = value
}
