package unnamed

/** The one-shot action "the user cancelled the login". */
object LoginCancelled
