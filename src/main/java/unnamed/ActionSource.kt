/*
 * Defines one suspending operation that takes a GatherActions block and returns any value,
 * possibly null.
 */
package unnamed

/** Runs a block on its current data and keeps what the block returns. */
interface ActionSource {
    suspend fun collect(block: GatherActions): Any?
}
