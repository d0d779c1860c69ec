package unnamed

import java.util.concurrent.Executor

/** Runs its work on the background [executor]. */
class ExecutorBackedService(@JvmField val executor: Executor) : Executor by executor
