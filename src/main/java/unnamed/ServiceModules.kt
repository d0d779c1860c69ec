package unnamed

/** One of the app's four modules; it holds no definitions yet. */
object ServiceModules {
    @JvmField
    val module = DiModule()
}
