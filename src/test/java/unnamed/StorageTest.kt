/*
 * Exercises a preferences serializer and the stores built around it. write serializes a mutable
 * PreferenceMap to bytes, and read puts bytes in a temp file and parses them back, so round trips
 * and corruption cases go through a real file. Further tests cover reading a store file, applying
 * updates through a state store and its queued consumer, file locking, the session store's
 * fallback on corrupt data, and the sparse int-keyed table used by GeoDataExtra.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import locus.api.objects.extra.GeoDataExtra
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val serializer = FirebaseSupport(0)

    private fun file(bytes: ByteArray) = File.createTempFile("prefs", ".pb").apply { writeBytes(bytes) }

    private fun write(vararg entries: Pair<String, Any>): ByteArray {
        // A map created with false stays mutable; true, as in createState, gives a frozen map
        // whose checkMutable throws.
        val map = PreferenceMap(false)
        entries.forEach { (key, value) -> map[PreferenceKey(key)] = value }
        return ByteArrayOutputStream().also { serializer.writePreferences(map, OutputSink(it)) }.toByteArray()
    }

    private fun read(bytes: ByteArray) = FileInputStream(file(bytes)).use { serializer.readPreferences(it) }

    private fun adding(text: Char) = object : BinaryFunction {
        // Appends the character to the current state and returns at once, never suspending.
        override fun call(value: Any?, completion: Any?): Any? = "$value$text"
    }

    @Test
    fun writtenPreferencesReadBackAsAnEqualFrozenMap() {
        val entries = arrayOf(
            "b" to true, "f" to 1.5f, "d" to -2.25, "i" to -7, "l" to (1L shl 40), "s" to "text",
            "set" to setOf("x", "y"), "bytes" to byteArrayOf(1, 2, 3), "empty" to ByteArray(0)
        )
        val read = read(write(*entries)) as PreferenceMap
        // LinkedHashMap keeps the written order, which the key list below also checks.
        assertEquals(PreferenceMap(LinkedHashMap(entries.associate { PreferenceKey(it.first) to it.second }), true), read)
        assertEquals(entries.map { it.first }, read.asMap().keys.map { it.name })
        assertThrows(IllegalStateException::class.java) { read.checkMutable() }
        // One entry: key "a" (0A 01 61) and a value holding field 1 = true (12 02 08 01).
        assertArrayEquals(byteArrayOf(0x0A, 7, 0x0A, 1, 0x61, 0x12, 2, 0x08, 1), write("a" to true))
        assertEquals(PreferenceMap(true), serializer.createState())
        assertThrows(IllegalStateException::class.java) { (serializer.createState() as PreferenceMap).checkMutable() }
    }

    @Test
    fun malformedBytesAndUnsetValuesAreCorruption() {
        // A length of 5 followed by only one byte is truncated input; the parse error is kept as
        // the cause.
        val malformed = assertThrows(StoreCorruptionException::class.java) { read(byteArrayOf(0x0A, 5, 0x0A)) }
        assertEquals("Unable to parse preferences proto.", malformed.message)
        assertTrue(malformed.cause is ProtoParseException)
        // An entry with a key and no value.
        val unset = assertThrows(StoreCorruptionException::class.java) { read(byteArrayOf(0x0A, 3, 0x0A, 1, 0x61)) }
        assertEquals("Value case is null.", unset.message)
    }

    @Test
    fun unsupportedValueTypeFails() {
        // A StringBuilder is none of the supported value types, so writing fails instead of
        // dropping the entry.
        assertThrows(IllegalStateException::class.java) { write("n" to StringBuilder("x")) }
    }

    @Test
    fun readStoreGivesTheFileOrTheInitialStateAndFailsAfterClose() = runBlocking {
        val existing = PreferencesFileStore(file(write("s" to "v")), serializer)
        assertEquals(read(write("s" to "v")), PreferencesFileStore.readStore(existing))
        val missing = PreferencesFileStore(File(existing.file.parent, "missing.pb"), serializer)
        // A file that does not exist reads as the empty, frozen initial state, not as an error.
        assertEquals(PreferenceMap(true), PreferencesFileStore.readStore(missing))
        existing.close()
        val closed = assertThrows(IllegalStateException::class.java) { runBlocking { PreferencesFileStore.readStore(existing) } }
        assertEquals("This scope has already been closed.", closed.message)
    }

    @Test
    fun updateGivesTheNewStateWhichTheStoreHolds() = runBlocking {
        val store = StateStore(this, "")
        val update = MultiStepCoroutine(store, adding('a'), null, 3.toByte())
        // Appending 'a' to the initial empty state gives the new state "a", which is both returned
        // and stored.
        assertEquals("a", AsyncSupport.call { update.call(this, it) })
        assertEquals("a", store.state.get())
    }

    @Test
    fun consumerHandlesPendingUpdatesInOrder() = runBlocking {
        val store = StateStore(this, "")
        val acks = List(2) { CompletableDeferred<Any?>() }
        "ab".forEachIndexed { i, c -> store.actor.queue.trySendResult(UpdateMessage(adding(c), acks[i], "", coroutineContext)) }
        // The messages went straight into the queue, so the pending count is set by hand to match
        // them.
        store.actor.pending.count.set(2)
        AsyncSupport.call { UpdateConsumer(store.actor, null).call(this, it) }
        assertEquals(listOf("a", "ab"), acks.map { it.await() })
        assertEquals("ab", store.state.get())
    }

    @Test
    fun lockFileWithRetryLocksTheWholeFileExclusively() = runBlocking {
        FileOutputStream(File.createTempFile("lock", null)).use {
            val lock = TypeTaggedHelper(0).lockFileWithRetry(it)
            assertTrue(lock.isValid)
            assertFalse(lock.isShared)
            // Position 0 and size Long.MAX_VALUE are the range of a whole-file lock taken by
            // FileChannel.lock().
            assertEquals(0L to Long.MAX_VALUE, lock.position() to lock.size())
        }
    }

    @Test
    fun corruptedSessionStoreGivesAFreshSessionRecord() {
        val error = StoreCorruptionException("bad", null)
        // Case 8 turns the corruption into a fresh record: its session is its own first session
        // and is numbered 0.
        val record = DispatchingAction(8, SessionStoreHolder(SessionFactory())).invoke(error) as SessionRecord
        assertEquals(record.session.sessionId, record.session.firstSessionId)
        assertEquals(0, record.session.sessionIndex)
        assertNull(record.backgroundTime)
        assertNull(record.processData)
        val log = ShadowLog.getLogsForTag("FirebaseSessions").single()
        assertEquals("CorruptionException in session data DataStore", log.msg)
        assertSame(error, log.throwable)
    }

    private fun onDisplay(extra: GeoDataExtra): String? {
        val table = extra.parameters
        // A missing key gives a negative index, for which getOrNull returns null; a deleted slot
        // holds DELETED, which the cast turns into null.
        val i = SortedIntArrays.binarySearch(table.size, 21, table.keys)
        return (table.values.getOrNull(i) as? ByteArray)?.toString(Charsets.UTF_8)
    }

    @Test
    fun onDisplayTextIsTrimmedReplacedOrRemoved() {
        val extra = GeoDataExtra()
        assertEquals(true, DispatchingAction(9, "old").invoke(extra))
        // The second text replaces the first in the same slot, trimmed of surrounding whitespace.
        assertEquals(true, DispatchingAction(9, "  ab \n").invoke(extra))
        assertEquals("ab", onDisplay(extra))
        assertEquals(1, extra.parameters.size)
        // Blank text returns false and marks the slot DELETED instead of removing it, so the size
        // stays 1.
        assertEquals(false, DispatchingAction(9, " \t").invoke(extra))
        assertNull(onDisplay(extra))
        assertSame(IntSparseArray.DELETED, extra.parameters.values[0])
    }

    @Test
    fun sparseArrayReusesDeletedSlotsCompactsAndGrows() {
        val table = IntSparseArray()
        for (key in 19 downTo 0) table.put(key, key)
        assertEquals((0..19).toList(), table.keys.take(table.size))
        assertEquals(20, table.keys.size)
        table.values[5] = IntSparseArray.DELETED
        // Putting key 5 back reuses its deleted slot, so nothing grows.
        table.put(5, "again")
        assertEquals(20, table.size)
        table.values[0] = IntSparseArray.DELETED
        // With garbage flagged, the next put compacts first: dropping key 0 shifts keys 1 to 19
        // left, and 100 takes the freed last slot without growing the arrays.
        table.hasGarbage = true
        table.put(100, 100)
        assertEquals(listOf(1, 2, 3, 4, 5), table.keys.take(5))
        assertEquals(listOf(19, 100), table.keys.slice(18..19))
        assertEquals(20 to false, table.keys.size to table.hasGarbage)
        // A 21st key no longer fits in 20 slots, so the arrays grow to 40.
        table.put(101, 101)
        assertEquals(21 to 40, table.size to table.keys.size)
    }
}
