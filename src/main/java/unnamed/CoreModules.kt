/*
 * Exposes a single shared DiModule, created empty in this object, as a static field.
 */
package unnamed

/** One of the app's four modules; it holds no definitions. */
object CoreModules {
    @JvmField
    val module = DiModule()
}
