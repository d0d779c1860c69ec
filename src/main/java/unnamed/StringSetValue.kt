/*
 * A repeated-string message: strings keep the order they were added in, are sized and written as
 * field 1 entries, and are parsed back from bytes. parse freezes its result, and newBuilder hands
 * freeze to MessageBuilder; once frozen, the list is unmodifiable and addAll throws.
 */
package unnamed

import java.util.Collections

/** Strings kept in order: field 1, repeated. */
class StringSetValue : MemoizedHashBase() {
    private var strings: MutableList<String> = ArrayList()

    fun getStrings(): List<String> = strings

    fun addAll(values: Collection<String>) {
        strings.addAll(values)
    }

    /**
     * The size counts UTF-8 bytes, not chars, so "é" counts 2.
     */
    override fun computeSize(routeLookup: SerializedSchema?): Int =
        strings.sumOf { CodedWriter.delimitedSize(it.toByteArray().size) }

    override fun writeTo(out: CodedWriter) = strings.forEach { out.writeBytes(1, it.toByteArray()) }

    private fun freeze() {
        strings = Collections.unmodifiableList(strings)
    }

    companion object {
        fun newBuilder() =
            MessageBuilder(StringSetValue(), { StringSetValue().apply { addAll(it.strings) } }, StringSetValue::freeze)

        internal fun parse(bytes: ByteArray): StringSetValue {
            val reader = CodedReader(bytes)
            val value = StringSetValue()
            // 0x0A is (1 << 3) | 2, field 1 as a length-delimited value; any other tag is skipped.
            reader.forEachTag { if (it == 0x0A) value.strings.add(reader.readString()) else reader.skipField(it) }
            // Freezing last, after every string has been added.
            value.freeze()
            return value
        }
    }
}
