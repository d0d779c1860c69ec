package unnamed

import java.util.concurrent.CompletableFuture

/** Fetches the installation id and auth token in the background through the given lookups. */
open class InstallationsClient(private val idLookup: () -> String?, private val tokenLookup: () -> String) :
    InstallationsApi {
    /** A task whose result is a TokenResult. */
    fun fetchToken(): ResultTask = CompletableFuture.supplyAsync { TokenResult(tokenLookup()) }

    /** A task whose result is the id. */
    fun fetchId(): ResultTask = CompletableFuture.supplyAsync { idLookup() }
}
