/*
 * A key compared and hashed by name alone, so two keys built from one name find the same entry.
 */
package unnamed

/** The key of a preference; keys with the same name are equal. */
class PreferenceKey(val name: String) {
    override fun equals(other: Any?) = other is PreferenceKey && other.name == name

    override fun hashCode() = name.hashCode()

    override fun toString() = name
}
