package unnamed

/** An app installation's identity service. */
interface InstallationsApi
