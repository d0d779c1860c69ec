/*
 * Callers must call copyOnWrite before each change to instance; build freezes the instance only
 * when a copy was made.
 */
package unnamed

/**
 * Builds a message by changing [instance] in place. copyOnWrite first replaces a shared instance (the
 * empty template, or one already built) by a copy, so a built message never changes.
 */
class MessageBuilder<M : MemoizedHashBase>(template: M, private val copy: (M) -> M, private val freeze: (M) -> Unit) {
    var instance: M = template
        private set
    private var shared = true

    fun copyOnWrite() {
        // Only the first write after creation or a build copies; later writes reuse the private
        // copy.
        if (shared) {
            instance = copy(instance)
            shared = false
        }
    }

    fun build(): M {
        // With no change since the last build, the shared instance comes back unfrozen, for
        // example the template itself.
        if (!shared) freeze(instance)
        shared = true
        return instance
    }
}
