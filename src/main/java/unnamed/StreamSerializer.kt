/*
 * Contract for a store's on-disk format: read it from a file, write it to a sink, or make a fresh
 * state.
 */
package unnamed

import java.io.FileInputStream

/** Turns a store's state into bytes and back. */
interface StreamSerializer {
    /** The state of a store whose file does not exist. */
    fun createState(): Any

    fun readPreferences(stream: FileInputStream): Any?

    fun writePreferences(data: Any, output: OutputSink)
}
