/*
 * Builds the DI application, lets the caller's declaration configure it, then runs a case-5 action
 * on its container before returning it.
 */
package unnamed

/**
 * The DI start function: runs [declaration] on a new DiApplication (App gives case 2), then completes
 * the container's pending result (case 5).
 */
fun startDi(declaration: (Any?) -> Any?): DiApplication {
    val application = DiApplication()
    declaration(application)
    // Runs only after the declaration, so anything set up there already exists when this action
    // runs.
    DispatchingAction(5, application.container).invoke(null)
    return application
}
