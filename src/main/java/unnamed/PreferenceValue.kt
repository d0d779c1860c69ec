/*
 * Holds one oneof-style value: setters record a case number with the value, getters return it only
 * when their case matches, computeSize and writeTo encode just that case, and parse reads bytes
 * back through the same setters.
 */
package unnamed

/**
 * One preference value: exactly one of eight fields is set, and the value case is its field number
 * (0 when none is set). Each field is written even when it holds a default such as false or 0.
 */
class PreferenceValue : MemoizedHashBase() {
    private var valueCase = 0
    private var value: Any? = null

    fun getValueCase(): Int = valueCase

    @Suppress("UNCHECKED_CAST")
    private fun <T> get(case: Int, default: T): T = if (valueCase == case) value as T else default

    fun getBooleanValue(): Boolean = get(1, false)

    fun getFloatValue(): Float = get(2, 0f)

    fun getIntValue(): Int = get(3, 0)

    fun getLongValue(): Long = get(4, 0L)

    fun getStringValue(): String = get(5, "")

    fun getStringSetValue(): StringSetValue = get(6, StringSetValue())

    fun getDoubleValue(): Double = get(7, 0.0)

    fun getBytesValue(): ProtoBytes = get(8, ProtoBytes.EMPTY)

    private fun set(case: Int, value: Any) {
        // Setting any field replaces the previous one, since case and value share a single slot.
        valueCase = case
        this.value = value
    }

    fun setBooleanValue(value: Boolean) = set(1, value)

    fun setFloatValue(value: Float) = set(2, value)

    fun setIntValue(value: Int) = set(3, value)

    fun setLongValue(value: Long) = set(4, value)

    fun setStringValue(value: String) = set(5, value)

    fun setStringSetValue(value: StringSetValue) = set(6, value)

    fun setDoubleValue(value: Double) = set(7, value)

    fun setBytesValue(value: ProtoBytes) = set(8, value)

    /**
     * Each size counts a one-byte tag: a boolean is 2 bytes, a float 5, a double 9, and an int of
     * 300 takes 1 + 2 = 3.
     */
    override fun computeSize(routeLookup: SerializedSchema?): Int = when (valueCase) {
        0 -> 0
        1 -> 2
        2 -> 5
        3 -> 1 + CodedWriter.varintSize(getIntValue().toLong())
        4 -> 1 + CodedWriter.varintSize(getLongValue())
        // The string is sized by its UTF-8 bytes, not its chars, matching what writeTo writes.
        5 -> CodedWriter.delimitedSize(getStringValue().toByteArray().size)
        6 -> CodedWriter.delimitedSize(getStringSetValue().computeSize(null))
        7 -> 9
        else -> CodedWriter.delimitedSize(getBytesValue().size())
    }

    /** An int is written sign-extended, so a negative one takes 10 bytes. */
    override fun writeTo(out: CodedWriter) {
        when (valueCase) {
            1 -> out.writeVarint(1, if (getBooleanValue()) 1L else 0L)
            // toRawBits keeps the exact bit pattern, NaN payloads included.
            2 -> out.writeFixed(2, getFloatValue().toRawBits().toLong(), 4)
            3 -> out.writeVarint(3, getIntValue().toLong())
            4 -> out.writeVarint(4, getLongValue())
            5 -> out.writeBytes(5, getStringValue().toByteArray())
            6 -> out.writeMessage(6, getStringSetValue())
            7 -> out.writeFixed(7, getDoubleValue().toRawBits(), 8)
            8 -> out.writeBytes(8, getBytesValue().bytes)
        }
    }

    companion object {
        fun newBuilder() =
            MessageBuilder(PreferenceValue(), { PreferenceValue().also { copy -> copy.valueCase = it.valueCase; copy.value = it.value } }, {})

        /** Reads the fields in order; when several are set, the last wins. */
        internal fun parse(bytes: ByteArray): PreferenceValue {
            val reader = CodedReader(bytes)
            val value = PreferenceValue()
            // Each tag is the field number times 8 plus the wire type: 0x2A is 5 * 8 + 2, field 5
            // length-delimited, and 0x39 is 7 * 8 + 1, field 7 fixed 64-bit.
            reader.forEachTag {
                when (it) {
                    // Any nonzero varint reads as true.
                    0x08 -> value.setBooleanValue(reader.readVarint() != 0L)
                    0x15 -> value.setFloatValue(Float.fromBits(reader.readFixed(4).toInt()))
                    // toInt keeps the low 32 bits, so a sign-extended negative int reads back as
                    // it was written.
                    0x18 -> value.setIntValue(reader.readVarint().toInt())
                    0x20 -> value.setLongValue(reader.readVarint())
                    0x2A -> value.setStringValue(reader.readString())
                    0x32 -> value.setStringSetValue(StringSetValue.parse(reader.readBytes()))
                    0x39 -> value.setDoubleValue(Double.fromBits(reader.readFixed(8)))
                    0x42 -> reader.readBytes().let { b -> value.setBytesValue(ProtoBytes.copyFrom(b, 0, b.size)) }
                    else -> reader.skipField(it)
                }
            }
            return value
        }
    }
}
