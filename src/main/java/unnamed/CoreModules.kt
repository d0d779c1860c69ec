package unnamed

/** One of the app's four modules; it holds no definitions yet. */
object CoreModules {
    @JvmField
    val module = DiModule()
}
