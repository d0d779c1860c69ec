package unnamed

/**
 * The DI start function: runs [declaration] on a new DiApplication (App gives case 2), then completes
 * the container's pending result (case 5).
 */
fun startDi(declaration: ObjectFunction): DiApplication {
    val application = DiApplication()
    declaration.apply2(application)
    DispatchingAction(5, application.container).apply2(null)
    return application
}
