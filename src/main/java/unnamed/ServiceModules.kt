/*
 * Exposes one empty DiModule as a static field for Java callers.
 */
package unnamed

/** One of the app's four modules; it holds no definitions. */
object ServiceModules {
    @JvmField
    val module = DiModule()
}
