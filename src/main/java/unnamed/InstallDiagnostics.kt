/*
 * Two logging hooks; logResultCode pairs an int code with a detail that may be null.
 */
package unnamed

/** Logs what a profile install reports. */
interface InstallDiagnostics {
    fun logCompressedDiagnostic()

    fun logResultCode(resultCode: Int, e: Any?)
}
