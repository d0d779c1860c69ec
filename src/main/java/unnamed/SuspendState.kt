package unnamed

/** The marker a block returns when it will resume its completion later. */
enum class SuspendState {
    COROUTINE_SUSPENDED
}
