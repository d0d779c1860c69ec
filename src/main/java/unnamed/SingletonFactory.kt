/*
 * Caches one instance per definition: Kotlin's synchronized lazy runs definition(null) once, even
 * when threads race on the first get.
 */
package unnamed

/** Creates its definition's instance on the first [get] and returns that one from then on. */
class SingletonFactory(@JvmField val definition: Definition) {
    private val instance by lazy { definition.definition(null) }

    fun get(): Any? = instance
}
