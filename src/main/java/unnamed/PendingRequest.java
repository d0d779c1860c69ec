package unnamed;

import java.util.concurrent.CompletableFuture;

/** A request that waits until it is completed once. */
public final class PendingRequest extends CompletableFuture<Object> {
}
