package unnamed

import kotlinx.coroutines.Job

typealias pv0 = Job

/** Runs [handler] with the cause (or null) once the job completes. */
fun pv0.w(handler: ObjectFunction) {
    invokeOnCompletion { handler.apply2(it) }
}
