/*
 * One shared zero-length array reused as the empty default.
 */
package unnamed

object ProtoDefaults {
    val EMPTY_BYTES = ByteArray(0)
}
