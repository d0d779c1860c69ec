/*
 * MAPPING[i] is the branch for ordinal i, which runs from 0 to 8.
 */
package unnamed

/** The serializer's branch for each one-of ordinal (see [EnumOrdinals]); the last slot is "not set". */
object ValueCaseTable {
    val MAPPING = intArrayOf(1, 2, 4, 5, 6, 7, 3, 8, 9)
}
