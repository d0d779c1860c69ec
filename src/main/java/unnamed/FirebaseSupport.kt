/*
 * Gathers many single-method callbacks into one class, and most of its members delegate straight
 * to a platform or library call or do nothing. Within this class, kind is read only by toString.
 * The main paths are a preferences serializer pair: readPreferences maps each proto entry by its
 * value case into a PreferenceMap, and writePreferences encodes each map entry by runtime type
 * into a PreferencesMessage. The rest covers tag-gated logging, installation token and id fetching
 * that turns failures into empty strings, and collectAll's run-everything-then-throw handling. The
 * companion holds shared instances for kinds 1 to 8 and static byte, hex and protocol helpers.
 */
package unnamed

import android.os.SystemClock
import android.util.Log
import com.google.firebase.components.ComponentRegistrar
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.jvm.internal.Reflection
import okhttp3.Protocol

open class FirebaseSupport(@JvmField val kind: Byte) : MenuCallback, ResetListener, StreamSerializer, StackTraceTrimmer,
    ComponentFactory, ResourceCloser, Clock, ProgressListener, ValueSupplier, ModelFactory, Callback {

    /**
     * Only the reference's Java class is used, because getServiceWithExtras drops the extras and
     * getService passes just the class to ModelSupport.createInstance.
     */
    override fun getServiceFor(typeRef: TypeReference, extras: CreationArgs): ModelInstance =
        getServiceWithExtras(typeRef.type, extras)

    override fun getServiceWithExtras(modelClass: Class<*>, extras: CreationArgs): ModelInstance = getService(modelClass)

    override fun getService(modelClass: Class<*>): ModelInstance = ModelSupport.createInstance(modelClass)

    /**
     * Each call creates a new single-thread executor wrapped in an ExecutorHolder, so callers
     * never share one executor through this method.
     */
    override fun get(): Any = ExecutorHolder(1.toByte(), Executors.newSingleThreadExecutor())

    /**
     * elapsedRealtime counts from boot, including deep sleep, and is not affected by wall-clock
     * changes.
     */
    override fun elapsedTime(): Long = SystemClock.elapsedRealtime()

    override fun onReset() {}

    override fun onProgress(value: Int, payload: Any) {}

    /**
     * The resource must be Releasable, otherwise a ClassCastException is thrown before close runs.
     */
    override fun closeResource(resource: Any): Any { (resource as Releasable).close(); return Unit }

    // Keeps the first and the last 512 frames of an overly long stack trace.
    override fun trimStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // For example, 1500 frames give frames 0 to 511 followed by frames 988 to 1499, and the
        // 476 frames in between are dropped.
        if (elements.size <= 1024) return elements
        val trimmed = arrayOfNulls<StackTraceElement>(1024) as Array<StackTraceElement>
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed
    }

    /**
     * The binding looked up is the Executor qualified by BackgroundMarker, and a result of any
     * other type fails the cast here.
     */
    override fun createDispatcher(lookup: ComponentLookup): Any =
        ExecutorDispatcher(lookup.get(QualifiedType(BackgroundMarker::class.java, Executor::class.java)) as Executor)

    override fun onEvent(menu: MenuModel, closing: Boolean) {}

    override fun shouldHandle(menu: MenuModel): Boolean = false

    fun registerComponents(registrar: ComponentRegistrar): List<ComponentSpec> {
        // Each spec that has a name is rebuilt around a NamedComponentFactory holding that name
        // and the original spec. Its other fields are kept, with typeFlag passed on as 1 or 0.
        // Specs without a name pass through unchanged.
        return (registrar.components as List<ComponentSpec>).map { spec ->
            spec.name?.let { name ->
                ComponentSpec(
                    name,
                    spec.providedTypes,
                    spec.dependencies,
                    spec.instantiation,
                    if (spec.typeFlag) 1 else 0,
                    NamedComponentFactory(name, spec, 1.toByte()),
                    spec.publishedEvents
                )
            } ?: spec
        }
    }

    /**
     * Fresh state is a PreferenceMap built with true, the same flag readPreferences uses for the
     * map it returns.
     */
    override fun createState(): Any = PreferenceMap(true)

    /**
     * Parse failures, an unset value case (0) and mapped case 9 all surface as
     * StoreCorruptionException.
     */
    override fun readPreferences(stream: FileInputStream): Any? {
        // Only ProtoParseException is translated here, and other exception types from parseFrom
        // propagate unchanged.
        val message = try {
            PreferencesMessage.parseFrom(stream)
        } catch (e: ProtoParseException) {
            throw StoreCorruptionException("Unable to parse preferences proto.", e)
        }
        // No initial pairs are applied to the map being filled.
        val pairs = arrayOfNulls<PreferencePair>(0)
        // Entries are set on this map, which is built with false. After the loop its contents are
        // copied into a new LinkedHashMap inside a PreferenceMap built with true, so the returned
        // map has its own storage.
        val preferences = PreferenceMap(false)
        preferences.checkMutable()
        if (pairs.isNotEmpty()) throw NullPointerException()
        message.getPreferences().forEach { (key, value) ->
            val valueCase = value.getValueCase()
            // Case 0 goes straight to -1. Every other case goes through EnumOrdinals.ordinal into
            // ValueCaseTable.MAPPING, and the mapped number picks the typed getter. For example, a
            // case mapped to 4 is stored as an Int read by getIntValue.
            when (if (valueCase == 0) -1 else ValueCaseTable.MAPPING[EnumOrdinals.ordinal(valueCase)]) {
                -1 -> throw StoreCorruptionException("Value case is null.", null)
                1 -> preferences.set(PreferenceKey(key), value.getBooleanValue())
                2 -> preferences.set(PreferenceKey(key), value.getFloatValue())
                3 -> preferences.set(PreferenceKey(key), value.getDoubleValue())
                4 -> preferences.set(PreferenceKey(key), value.getIntValue())
                5 -> preferences.set(PreferenceKey(key), value.getLongValue())
                6 -> preferences.set(PreferenceKey(key), value.getStringValue())
                // The stored strings become a Set, so duplicates in the list collapse into one
                // entry.
                7 -> preferences.set(PreferenceKey(key), value.getStringSetValue().getStrings().toSet())
                8 -> {
                    val bytesValue = value.getBytesValue()
                    val size = bytesValue.size()
                    // An empty bytes value reuses ProtoDefaults.EMPTY_BYTES instead of allocating,
                    // while a non-empty one is copied into a new array of exactly size bytes.
                    val bytes: ByteArray = if (size == 0) { ProtoDefaults.EMPTY_BYTES } else {
                        val arr = ByteArray(size)
                        bytesValue.copyTo(size, arr)
                        arr
                    }
                    preferences.set(PreferenceKey(key), bytes)
                }
                9 -> throw StoreCorruptionException("Value not set.", null)
                else -> {
                    throw NoWhenBranchMatchedException()
                    return null
                }
            }
        }
        return PreferenceMap(LinkedHashMap(preferences.asMap()), true)
    }

    @Throws(WriteFailedException::class)
    override fun writePreferences(data: Any, output: OutputSink) {
        // Only Boolean, Float, Double, Int, Long, String, Set and ByteArray values are encoded.
        // Any other type stops the whole write through error before the message is built, so
        // nothing reaches output.
        val map = (data as PreferenceMap).asMap()
        val builder = PreferencesMessage.newBuilder()
        map.forEach { (key, value) ->
            val preferenceKey = key as PreferenceKey
            val name: String = preferenceKey.name
            val encoded: PreferenceValue = when (value) {
                is Boolean -> {
                    val valueBuilder = PreferenceValue.newBuilder()
                    // copyOnWrite is called on a builder before its instance is mutated, the same
                    // pattern every branch below follows.
                    valueBuilder.copyOnWrite()
                    (valueBuilder.instance as PreferenceValue).setBooleanValue(value)
                    valueBuilder.build() as PreferenceValue
                }
                is Float -> {
                    val valueBuilder = PreferenceValue.newBuilder()
                    valueBuilder.copyOnWrite()
                    (valueBuilder.instance as PreferenceValue).setFloatValue(value)
                    valueBuilder.build() as PreferenceValue
                }
                is Double -> {
                    val valueBuilder = PreferenceValue.newBuilder()
                    valueBuilder.copyOnWrite()
                    (valueBuilder.instance as PreferenceValue).setDoubleValue(value)
                    valueBuilder.build() as PreferenceValue
                }
                is Int -> {
                    val valueBuilder = PreferenceValue.newBuilder()
                    valueBuilder.copyOnWrite()
                    (valueBuilder.instance as PreferenceValue).setIntValue(value)
                    valueBuilder.build() as PreferenceValue
                }
                is Long -> {
                    val valueBuilder = PreferenceValue.newBuilder()
                    valueBuilder.copyOnWrite()
                    (valueBuilder.instance as PreferenceValue).setLongValue(value)
                    valueBuilder.build() as PreferenceValue
                }
                is String -> {
                    val valueBuilder = PreferenceValue.newBuilder()
                    valueBuilder.copyOnWrite()
                    (valueBuilder.instance as PreferenceValue).setStringValue(value)
                    valueBuilder.build() as PreferenceValue
                }
                is Set<*> -> {
                    val valueBuilder = PreferenceValue.newBuilder()
                    // The string set is built in its own builder first, and then attached to the
                    // value builder.
                    val setBuilder = StringSetValue.newBuilder()
                    setBuilder.copyOnWrite()
                    (setBuilder.instance as StringSetValue).addAll(value as Collection<String>)
                    valueBuilder.copyOnWrite()
                    (valueBuilder.instance as PreferenceValue).setStringSetValue(setBuilder.build() as StringSetValue)
                    valueBuilder.build() as PreferenceValue
                }
                is ByteArray -> {
                    val valueBuilder = PreferenceValue.newBuilder()
                    val bytes = ProtoBytes.copyFrom(value, 0, value.size)
                    valueBuilder.copyOnWrite()
                    (valueBuilder.instance as PreferenceValue).setBytesValue(bytes)
                    valueBuilder.build() as PreferenceValue
                }
                else -> {
                    error("PreferencesSerializer does not support type: ${value::class.java.name}")
                    return
                }
            }
            // Entries are keyed by PreferenceKey.name, so two keys with the same name leave only
            // the value put last.
            builder.copyOnWrite()
            (builder.instance as PreferencesMessage).getMutablePreferences().put(name, encoded)
        }
        val message: MemoizedHashBase = builder.build() as PreferencesMessage
        val size = message.computeSize(null)
        // The writer buffer is the message size capped at 4096, so a 100-byte message gets a
        // 100-byte buffer and a 10000-byte message gets 4096.
        val bufferSize = if (size > 4096) 4096 else size
        val writer = CodedWriter(output, bufferSize)
        message.writeTo(writer)
        // Bytes still buffered after writeTo reach output only through this flush, which runs only
        // when the writer position is above 0.
        if (writer.position > 0) writer.flush()
    }

    /**
     * The verbose, debug and warning helpers all log under the same fixed tag, and each checks
     * isLoggable first.
     */
    fun logVerbose(message: String) {
        // Below INFO the tag's configured level decides.
        if (isLoggable(Log.VERBOSE)) Log.v("FirebaseCrashlytics", message, null)
    }

    fun logDebug(message: String) {
        if (isLoggable(Log.DEBUG)) Log.d("FirebaseCrashlytics", message, null)
    }

    fun logWarning(message: String, e: Exception?) {
        if (isLoggable(Log.WARN)) Log.w("FirebaseCrashlytics", message, e)
    }

    // Levels from INFO upwards are always logged.
    fun isLoggable(level: Int): Boolean =
        Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level)

    /**
     * The token and the id are fetched one after the other. A failure in either is logged and
     * replaced by an empty string, and a null id also becomes empty, so these failures never make
     * the call throw.
     */
    suspend fun fetchSessionId(installations: InstallationsApi): InstallationIds {
        val authToken: String = try {
            val result = AsyncSupport.await((installations as InstallationsClient).fetchToken()) as TokenResult
            result.token
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting authentication token.", e)
            ""
        }
        val id = try {
            AsyncSupport.await((installations as InstallationsClient).fetchId()) as String? ?: ""
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting Firebase installation id .", e)
            ""
        }
        return InstallationIds(id, authToken)
    }

    // Runs every gathered action; failures are collected and the first one is rethrown with the others suppressed.
    suspend fun collectAll(list: List<*>, source: ActionSource): Any {
        // Gathering from source finishes before any action runs, and each action then runs in
        // order even after an earlier one has failed.
        val actions = ArrayList<AsyncAction>()
        source.collect(GatherActions(list, actions, null))
        // The holder stays null until the first failure, and later failures are attached to that
        // first one. For example, failures A then B rethrow A with B suppressed.
        val failure = ValueHolder()
        actions.forEach { action ->
            try {
                action.run()
            } catch (e: Throwable) {
                val first = failure.value
                if (first == null) {
                    failure.value = e
                } else {
                    ExceptionUtil.addSuppressed(first as Throwable, e)
                }
            }
        }
        (failure.value as Throwable?)?.let { throw it }
        return Unit
    }

    /**
     * Kind 22 prints a key label with the hash code in hex and ExtrasValue's simple name, kind 24
     * prints a fixed label, and any other kind uses the default form.
     */
    override fun toString(): String = when (kind) {
        22.toByte() ->
            "CreationExtras.Key@" + hashCode().toString(16) + "<" + Reflection.getOrCreateKotlinClass(ExtrasValue::class.java).simpleName + ">"
        24.toByte() -> "SharingStarted.Lazily"
        else -> super.toString()
    }

    companion object {
        @JvmField
        var current: SharedState? = null

        @JvmField
        var fallback: FirebaseSupport? = null

        @JvmField
        var cache: FirebaseSupport? = null

        /**
         * These are shared instances, one for each kind from 1 to 8.
         */
        @JvmField
        val TYPE_1 = FirebaseSupport(1)

        @JvmField
        val TYPE_2 = FirebaseSupport(2)

        @JvmField
        val TYPE_3 = FirebaseSupport(3)

        @JvmField
        val TYPE_4 = FirebaseSupport(4)

        @JvmField
        val TYPE_5 = FirebaseSupport(5)

        @JvmField
        val TYPE_6 = FirebaseSupport(6)

        @JvmField
        val TYPE_7 = FirebaseSupport(7)

        @JvmField
        val TYPE_8 = FirebaseSupport(8)

        @JvmStatic
        fun stringToBytes(text: String): ByteSequence {
            // The text is encoded as UTF-8, and the original string is also kept on the result as
            // text.
            val bytes = ByteSequence(text.toByteArray(Charsets.UTF_8))
            bytes.text = text
            return bytes
        }

        @JvmStatic
        fun wrapBytes(data: ByteArray): ByteSequence {
            // The bounds check covers the whole array, and the result holds a copyOfRange copy, so
            // later changes to data do not affect it.
            IoSupport.checkBounds(data.size.toLong(), 0L, data.size.toLong())
            return ByteSequence(data.copyOfRange(0, data.size))
        }

        @JvmStatic
        fun hexToBytes(hex: String): ByteSequence? {
            // Byte i is the decoded character at 2i shifted left by 4 plus the decoded character
            // at 2i+1, so a 6-character string yields 3 bytes. An odd length throws
            // IllegalArgumentException.
            return if (hex.length % 2 == 0) {
                val bytes = ByteArray(hex.length / 2)
                for (i in bytes.indices) {
                    bytes[i] = ((HexDigits.decode(hex[i * 2]) shl 4) + HexDigits.decode(hex[i * 2 + 1])).toByte()
                }
                ByteSequence(bytes)
            } else {
                throw IllegalArgumentException("Unexpected hex string: $hex")
                null
            }
        }

        @JvmStatic
        fun parseProtocol(protocol: String): Protocol? {
            // Matching is exact and case-sensitive, except for HTTP/3, where any string starting
            // with h3 matches. Unknown strings throw IOException.
            return when {
                protocol == "http/1.0" -> Protocol.HTTP_1_0
                protocol == "http/1.1" -> Protocol.HTTP_1_1
                protocol == "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
                protocol == "h2" -> Protocol.HTTP_2
                protocol == "spdy/3.1" -> Protocol.SPDY_3
                protocol == "quic" -> Protocol.QUIC
                protocol.startsWith("h3", false) -> Protocol.HTTP_3
                else -> { throw IOException("Unexpected protocol: $protocol"); null }
            }
        }
    }
}
