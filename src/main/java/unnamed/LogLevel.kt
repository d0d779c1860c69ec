package unnamed

/** The container's log level; INFO comes before NONE. */
enum class LogLevel { INFO, NONE }
