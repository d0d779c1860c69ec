/*
 * Robolectric tests of the helpers reached through FirebaseSupport and TypeTaggedHelper: settings
 * parsing with defaults and expiry, stack-trace trimming, component registration and executor
 * lookup, installation id fetching, running every action, log levels and tags, model creation,
 * executors, elapsed time, CreationExtras key names, byte helpers, OkHttp protocol parsing and
 * response-body handling. Most checks go through the shared instances FirebaseSupport.TYPE_1 and
 * TypeTaggedHelper.TAG_1, kept as fields.
 */
package unnamed

import android.util.Log
import com.google.firebase.components.ComponentRegistrar
import java.io.IOException
import java.time.Duration
import java.util.concurrent.Executor
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class FirebaseSupportTest {
    private val fs = FirebaseSupport.TYPE_1
    private val tth = TypeTaggedHelper.TAG_1

    @Test
    fun parseSettingsReadsValuesDefaultsAndExpiry() {
        // Every key given; expires_at 5 is kept exactly as given.
        val full = JSONObject("""{"expires_at":5,"cache_duration":10,"on_demand_upload_rate_per_minute":2.5,
            "on_demand_backoff_base":3.0,"on_demand_backoff_step_duration_seconds":7,"session":{"max_custom_exception_events":4},
            "features":{"collect_reports":false,"collect_anrs":true,"collect_build_ids":true}}""")
        assertEquals(ReportingSettings(5, SessionSettings(4), FeatureFlags(false, true, true), 2.5, 3.0, 7), tth.parseSettings(tth, full))
        // Taken before parsing, to bound the computed expiry from below.
        val before = System.currentTimeMillis()
        val defaults = tth.parseSettings(tth, JSONObject("""{"features":{}}"""))
        // Defaults: session limit 8, reports on, ANRs and build ids off, upload rate 10.0, backoff
        // base 1.2, step 60 seconds.
        assertEquals(ReportingSettings(defaults.expiresAtMillis, SessionSettings(8), FeatureFlags(true, false, false), 10.0, 1.2, 60), defaults)
        // Without expires_at, the expiry is the parse time plus 3600000 ms, allowing up to 1000 ms
        // for the parse.
        assertTrue(defaults.expiresAtMillis - before in 3_600_000L..3_601_000L)
        // features is required, so an empty object throws JSONException.
        assertThrows(JSONException::class.java) { tth.parseSettings(tth, JSONObject("{}")) }
    }

    @Test
    fun trimStackTraceKeepsFirstAndLast512() {
        fun frames(n: Int) = Array(n) { StackTraceElement("C", "m", null, it) }
        // 1024 frames are within the limit and come back as the same array.
        val short = frames(1024)
        assertSame(short, fs.trimStackTrace(short))
        // 2000 frames keep 0..511 and the last 512, 1488..1999, since 2000 - 512 = 1488.
        assertEquals((0..511) + (1488..1999), fs.trimStackTrace(frames(2000)).map { it.lineNumber })
    }

    @Test
    fun componentsBuildOnTheExecutorOfTheirQualifier() {
        // Two distinct executors, so the checks can tell which qualifier was used.
        val background = Executor {}
        val other = Executor {}
        // Keyed by qualifier annotation plus type, which is how the lookup asks.
        val registered = mapOf(QualifiedType(BackgroundMarker::class.java, Executor::class.java) to background,
            QualifiedType(ExecutorQualifier::class.java, Executor::class.java) to other)
        val lookup = ComponentLookup { registered[it] }
        val none = emptySet<Nothing>()
        val named = ComponentSpec("a", none, none, 1, 1, fs, none)
        val unnamed = ComponentSpec(null, none, none, 0, 0, fs, none)
        // A named component is rewrapped, while an unnamed one comes back as the same spec.
        val specs = fs.registerComponents(object : ComponentRegistrar { override val components = listOf(named, unnamed) })
        assertSame(unnamed, specs[1])
        // The rewrapped spec has a NamedComponentFactory and its type flag set, and it keeps its
        // name.
        assertTrue(specs[0].factory is NamedComponentFactory && specs[0].typeFlag && specs[0].name == "a")
        // Its dispatcher runs on the BackgroundMarker-qualified executor.
        assertSame(background, (specs[0].factory.createDispatcher(lookup) as ExecutorCoroutineDispatcher).executor)
        // provideExecutor wraps the ExecutorQualifier-qualified executor in an
        // ExecutorBackedService.
        assertSame(other, (tth.provideExecutor(lookup) as ExecutorBackedService).executor)
    }

    @Test
    fun fetchSessionIdGivesEmptyTextForAFailedPart() = runBlocking {
        // With both parts fetched, the ids come back as given.
        assertEquals(InstallationIds("fid", "tok"), fs.fetchSessionId(InstallationsClient({ "fid" }, { "tok" })))
        // A failing part becomes empty text and the other part is kept; nothing is rethrown.
        assertEquals(InstallationIds("fid", ""), fs.fetchSessionId(InstallationsClient({ "fid" }, { throw IOException() })))
        assertEquals(InstallationIds("", "tok"), fs.fetchSessionId(InstallationsClient({ throw IOException() }, { "tok" })))
    }

    @Test
    fun collectAllRunsEveryActionAndThrowsTheFirstFailure() {
        val ran = ArrayList<Int>()
        val first = IllegalStateException()
        val second = IOException()
        // Actions 0 and 2 fail and 1 succeeds, which checks both that every action runs and how
        // failures are suppressed.
        val actions = listOf(AsyncAction { ran += 0; throw first }, AsyncAction { ran += 1 }, AsyncAction { ran += 2; throw second })
        val source = object : ActionSource {
            // Hands the block "data" together with its continuation.
            override suspend fun collect(block: GatherActions) = AsyncSupport.call { block.call("data", it) }
        }
        val thrown = assertThrows(IllegalStateException::class.java) { runBlocking { fs.collectAll(actions, source) } }
        // All three ran despite the first failure.
        assertEquals(listOf(0, 1, 2), ran)
        assertSame(first, thrown)
        // The later failure is attached as suppressed to the first, which is the one thrown.
        assertArrayEquals(arrayOf<Throwable>(second), thrown.suppressed)
    }

    @Test
    fun logsByLevelWithTheirTagsAndTexts() {
        // Makes the FirebaseCrashlytics tag loggable from DEBUG upward, so VERBOSE is filtered
        // out.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG)
        fs.logVerbose("v")
        fs.logDebug("d")
        fs.logWarning("w", null)
        // The verbose line is dropped; the debug and warning lines are logged.
        assertEquals(listOf("d", "w"), ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.msg })
        // isLoggable follows the same threshold.
        assertEquals(listOf(false, true, true), listOf(Log.VERBOSE, Log.DEBUG, Log.INFO).map { fs.isLoggable(it) })
        val e = IOException()
        // ProfileInstaller-tagged lines use the code names as messages; result code 7 logs
        // RESULT_IO_EXCEPTION with its throwable.
        tth.logCompressedDiagnostic()
        tth.logResultCode(7, e)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(listOf("DIAGNOSTIC_PROFILE_IS_COMPRESSED", "RESULT_IO_EXCEPTION"), logs.map { it.msg })
        assertSame(e, logs[1].throwable)
    }

    @Test
    fun modelsExecutorsTimeCleanupAndTasks() {
        val type = ModelInstance::class.java
        // Three ways of getting a model, each creating a ModelInstance.
        val models = listOf(fs.getServiceFor(TypeReference(type), CreationArgs()), fs.getServiceWithExtras(type, CreationArgs()), fs.getService(type))
        assertEquals(listOf(type, type, type), models.map { it.javaClass })
        // ModelSupport cannot be created, so the call fails with a "Cannot create"
        // RuntimeException.
        assertTrue(assertThrows(RuntimeException::class.java) { fs.getService(ModelSupport::class.java) }.message!!.startsWith("Cannot create"))
        val holder = fs.get() as ExecutorHolder
        // Each get makes a new ExecutorHolder with its own executor.
        assertTrue(holder.executor !== (fs.get() as ExecutorHolder).executor)
        // closeResource shuts the executor down and returns Unit.
        assertSame(Unit, fs.closeResource(holder))
        assertTrue(holder.executor.isShutdown)
        val start = fs.elapsedTime()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // elapsedTime follows the Robolectric system clock, in milliseconds.
        assertEquals(start + 2000, fs.elapsedTime())
        // completedFuture returns a task already done with true, even for a null result.
        assertEquals(true, tth.completedFuture(null).getNow(null))
    }

    @Test
    fun creationExtrasKeysNameTheirValueType() {
        // A key prints as its identity followed by the simple name of its value type.
        assertTrue(FirebaseSupport(22).toString().matches(Regex("CreationExtras\\.Key@[0-9a-f]+<ExtrasValue>")))
        // Kind 24 prints as SharingStarted.Lazily.
        assertEquals("SharingStarted.Lazily", FirebaseSupport(24).toString())
        assertTrue(TypeTaggedHelper(28).toString().matches(Regex("CreationExtras\\.Key@[0-9a-f]+<String>")))
    }

    @Test
    fun bytesKeepTextCopyAndDecodeHex() {
        // stringToBytes keeps both the source text and its UTF-8 bytes.
        val bytes = FirebaseSupport.stringToBytes("é")
        assertEquals("é", bytes.text)
        assertArrayEquals("é".toByteArray(), bytes.data)
        val source = byteArrayOf(1, 2, 3)
        // wrapBytes copies its input, so a later write to source does not show in the copy.
        val copy = FirebaseSupport.wrapBytes(source)
        source[0] = 9
        assertArrayEquals(byteArrayOf(1, 2, 3), copy.data)
        // Hex digits in either case decode in pairs: "0f" gives 15 and "Ab" gives 0xAB.
        assertArrayEquals(byteArrayOf(15, 0xAB.toByte()), FirebaseSupport.hexToBytes("0fAb")!!.data)
        // An odd length or a non-hex digit is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { FirebaseSupport.hexToBytes("abc") }
        assertThrows(IllegalArgumentException::class.java) { FirebaseSupport.hexToBytes("0g") }
        assertArrayEquals(byteArrayOf(2, 3), tth.copyRange(byteArrayOf(1, 2, 3), 1, 2))
    }

    @Test
    fun parseProtocolMatchesEachProtocol() {
        // Every OkHttp Protocol parses back from its own toString.
        for (protocol in Protocol.values()) assertSame(protocol, FirebaseSupport.parseProtocol(protocol.toString()))
        // "h3-29" also maps to HTTP_3.
        assertSame(Protocol.HTTP_3, FirebaseSupport.parseProtocol("h3-29"))
        // An unknown identifier throws IOException.
        assertThrows(IOException::class.java) { FirebaseSupport.parseProtocol("h4") }
    }

    @Test
    fun processResourceBuffersOrClosesAndRetrofitHooks() {
        var closed = false
        // A body whose source records when it is closed.
        fun body() = object : ForwardingSource(Buffer().writeUtf8("hello")) {
            override fun close() { closed = true }
        }.buffer().asResponseBody("text/plain".toMediaType(), 5)
        // processResource reads the body into a copy that keeps its media type and length.
        val copy = tth.processResource(body()) as ResponseBody
        assertEquals(listOf("text/plain".toMediaType(), 5L, "hello"), listOf(copy.contentType(), copy.contentLength(), copy.string()))
        closed = false
        // TAG_2 returns null and closes the body.
        assertNull(TypeTaggedHelper.TAG_2.processResource(body()))
        assertTrue(closed)
        // createTasks(null) returns a single ExecutorCallFactory.
        assertTrue(tth.createTasks(null)!!.single() is ExecutorCallFactory)
        // A parameter is named by its 1-based position, so index 0 is "parameter #1".
        assertEquals("parameter #1", tth.describeParameter(Any::class.java.getMethod("toString"), 0))
    }
}
