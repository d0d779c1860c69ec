/*
 * A mutable single-value box, null until a caller sets value.
 */
package unnamed

class ValueHolder {
    @JvmField
    var value: Any? = null
}
