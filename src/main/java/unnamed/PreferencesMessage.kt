/*
 * Serializes the preference map as a list of key-value entries and parses it back; the builder
 * copies the map to change it, and both build and parseFrom make it read-only.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.util.Collections

/**
 * The preferences file: field 1, repeated, one entry per preference, each entry holding the key
 * (field 1) and the value (field 2). Entries keep their order; a repeated key keeps its last value.
 */
class PreferencesMessage : MemoizedHashBase() {
    private var preferences: MutableMap<String, PreferenceValue> = LinkedHashMap()

    fun getPreferences(): Map<String, PreferenceValue> = preferences

    fun getMutablePreferences(): MutableMap<String, PreferenceValue> = preferences

    /**
     * The entry body is the key field plus the value field, each length-delimited; writeTo must
     * produce exactly this many bytes.
     */
    private fun entrySize(key: String, value: PreferenceValue) =
        CodedWriter.delimitedSize(key.toByteArray().size) + CodedWriter.delimitedSize(value.computeSize(null))

    override fun computeSize(routeLookup: SerializedSchema?): Int =
        preferences.entries.sumOf { (key, value) -> CodedWriter.delimitedSize(entrySize(key, value)) }

    override fun writeTo(out: CodedWriter) = preferences.forEach { (key, value) ->
        out.writeLength(1, entrySize(key, value))
        out.writeBytes(1, key.toByteArray())
        out.writeMessage(2, value)
    }

    private fun freeze() {
        // After freezing, getMutablePreferences returns the read-only map too, so a put on it
        // throws UnsupportedOperationException.
        preferences = Collections.unmodifiableMap(preferences)
    }

    companion object {
        /**
         * The copy starts from a fresh LinkedHashMap, so it stays writable and keeps the order;
         * the value objects are shared.
         */
        fun newBuilder() = MessageBuilder(
            PreferencesMessage(), { PreferencesMessage().apply { preferences.putAll(it.preferences) } }, PreferencesMessage::freeze
        )

        /** Reads the stream to its end; a missing key reads as "" and a missing value as an unset one. */
        fun parseFrom(stream: InputStream): PreferencesMessage {
            val bytes = try {
                stream.readBytes()
            } catch (e: IOException) {
                throw ProtoParseException("Reading the message failed.", e)
            }
            val reader = CodedReader(bytes)
            val message = PreferencesMessage()
            reader.forEachTag { tag ->
                if (tag != 0x0A) return@forEachTag reader.skipField(tag)
                val entry = CodedReader(reader.readBytes())
                var key = ""
                var value = PreferenceValue()
                entry.forEachTag {
                    when (it) {
                        0x0A -> key = entry.readString()
                        0x12 -> value = PreferenceValue.parse(entry.readBytes())
                        else -> entry.skipField(it)
                    }
                }
                // A repeated key keeps the position of its first entry, since LinkedHashMap does
                // not reorder on put.
                message.preferences[key] = value
            }
            message.freeze()
            return message
        }
    }
}
