/*
 * Writes a dump of the log into a zip file off the caller's thread; writeLogs gets the log text
 * from a kind 6 MultiStepCoroutine and stores it as a single entry.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends the app's logs by mail (MultiStepCoroutine kind 4) from [context], with the app's name and version. */
class LogSender(@JvmField val context: Context) {
    @JvmField
    val appData = AppData(context)

    /** Writes the logcat output (kind 6) zipped to [file]; a failure to write is an IOException. */
    fun writeLogs(file: File, continuation: Resumable): Any? = AsyncSupport.start({
        // Dispatchers.IO runs the blocking process and file work away from the caller's thread.
        withContext(Dispatchers.IO) {
            val logs = AsyncSupport.call { MultiStepCoroutine(6.toByte(), null, LogCatCollector()).call(this, it) }
            file.parentFile?.mkdirs()
            // use closes the zip stream even on failure, which also writes the zip's closing
            // records; an existing file is overwritten.
            ZipOutputStream(FileOutputStream(file)).use { zip ->
                zip.putNextEntry(ZipEntry("logcat.txt"))
                // toByteArray encodes the text as UTF-8.
                zip.write(logs.toString().toByteArray())
            }
        }
    }, continuation)
}
