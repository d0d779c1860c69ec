/*
 * The map is a ConcurrentHashMap, so threads may register and read without extra locking, but it
 * rejects null keys and values.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/** The container's factories by "type:qualifier:scope" key. */
class InstanceRegistry {
    @JvmField
    val instances: MutableMap<String, SingletonFactory> = ConcurrentHashMap()
}
