/*
 * Maps one-of value cases to positions: case 3 gives 2, and 0 or 9 give 8.
 */
package unnamed

object EnumOrdinals {
    /** The position of a value case (1 to 8) among the one-of's cases; any other case is the last, "not set". */
    fun ordinal(valueCase: Int): Int = if (valueCase in 1..8) valueCase - 1 else 8
}
