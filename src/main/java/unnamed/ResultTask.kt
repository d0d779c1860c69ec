package unnamed

import java.util.concurrent.CompletableFuture

/** A task that completes later with a result or a failure. */
typealias ResultTask = CompletableFuture<Any?>
