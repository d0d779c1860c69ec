package unnamed

/** One of the app's four modules; it holds no definitions yet. */
object UiModules {
    @JvmField
    val module = DiModule()
}
