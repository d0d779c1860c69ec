/*
 * Wraps another factory's build in a named trace section.
 */
package unnamed

import android.os.Trace

/** Builds through the factory of [spec] inside a trace section named [name]. */
class NamedComponentFactory(@JvmField val name: String, @JvmField val spec: ComponentSpec, @JvmField val kind: Byte) :
    ComponentFactory {
    override fun createDispatcher(lookup: ComponentLookup): Any {
        Trace.beginSection(name)
        try {
            return spec.factory.createDispatcher(lookup)
        } finally {
            // Ending the section in finally keeps sections balanced even when the inner factory
            // throws.
            Trace.endSection()
        }
    }
}
