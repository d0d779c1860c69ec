/*
 * Makes the next SessionDetails of a run: a new id, the run's first id carried over (or the new id
 * when there is no previous session), an index one past the previous one (0 for the first), and
 * the start time in microseconds.
 */
package unnamed

import java.util.UUID

/** Makes sessions with new random ids. */
class SessionFactory {
    /** The session after [previousSession]; with null, the first one, which is its own first session. */
    fun create(previousSession: SessionDetails?): SessionDetails {
        // A UUID with its four hyphens removed, leaving 32 hex characters.
        val id = UUID.randomUUID().toString().replace("-", "")
        return SessionDetails(
            id,
            previousSession?.firstSessionId ?: id,
            previousSession?.sessionIndex?.plus(1) ?: 0,
            System.currentTimeMillis() * 1000
        )
    }
}
