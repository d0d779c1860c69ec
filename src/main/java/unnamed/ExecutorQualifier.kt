package unnamed

/** Qualifies the executor that executor-backed services run on. */
annotation class ExecutorQualifier
