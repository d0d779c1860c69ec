/*
 * Carries the ClosableChannel that completion handling closes; the reference is public, final and
 * set once.
 */
package unnamed;

/** Closes its channel when the work feeding it completes (case 6 of DispatchingAction). */
public final class CloseOnCompletion {
    public final ClosableChannel channel;

    public CloseOnCompletion(ClosableChannel channel) {
        this.channel = channel;
    }
}
