package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * File-backed store; after close, every read fails.
 */
open class PreferencesFileStore(
    @JvmField val file: File,
    @JvmField val serializer: StreamSerializer
) : StoreScope {
    @JvmField
    val closed = AtomicBoolean(false)

    companion object {
        /**
         * Reads the file through the serializer; if it cannot be opened, reads it again only when it
         * exists and otherwise returns the serializer's initial value.
         */
        @JvmStatic
        suspend fun readStore(store: PreferencesFileStore): Any? {
            // Reading after close fails with an illegal state and returns nothing.
            if (store.closed.get()) {
                error("This scope has already been closed.")
                return null
            }
            return try {
                FileInputStream(store.file).use(store.serializer::readPreferences)
            } catch (e: FileNotFoundException) {
                val serializer = store.serializer
                val file = store.file
                if (file.exists()) {
                    FileInputStream(file).use(serializer::readPreferences)
                } else {
                    // A missing file yields the serializer's initial state.
                    serializer.createState()
                }
            }
        }
    }

    override fun close() {
        // Closing only sets the flag; the file is left untouched.
        closed.set(true)
    }
}
