/*
 * Holds preference entries behind copy-in setters and content-aware equality; the constructor
 * fixes whether the map is frozen, and every write checks that first.
 */
package unnamed

import java.util.Collections

/** The preferences a store holds, in insertion order; a frozen map refuses changes. */
class PreferenceMap(private val map: MutableMap<PreferenceKey, Any>, private val frozen: Boolean) {
    constructor(frozen: Boolean) : this(LinkedHashMap(), frozen)

    fun checkMutable() {
        // error throws IllegalStateException.
        if (frozen) error("These preferences are frozen and cannot be changed.")
    }

    /** Stores a copy of a Set or a ByteArray, so later changes to the caller's value do not reach the map. */
    operator fun set(key: PreferenceKey, value: Any) {
        checkMutable()
        map[key] = when (value) {
            is Set<*> -> Collections.unmodifiableSet(value.toSet())
            is ByteArray -> value.copyOf()
            else -> value
        }
    }

    /**
     * A read-only view: it shows later sets but cannot be used to change the map.
     */
    fun asMap(): Map<PreferenceKey, Any> = Collections.unmodifiableMap(map)

    /** ByteArray values compare by their bytes. */
    override fun equals(other: Any?): Boolean =
        other is PreferenceMap && other.map.size == map.size && map.all { (key, value) ->
            val theirs = other.map[key]
            // A key missing from the other map reads as null, which never equals a stored value,
            // since stored values are non-null.
            if (value is ByteArray) theirs is ByteArray && value.contentEquals(theirs) else value == theirs
        }

    /**
     * Each entry adds key hash xor value hash, as Map.Entry does, with a content hash for byte
     * arrays so maps equal by equals hash alike; the sum ignores order.
     */
    override fun hashCode(): Int =
        map.entries.sumOf { (key, value) -> key.hashCode() xor if (value is ByteArray) value.contentHashCode() else value.hashCode() }
}
