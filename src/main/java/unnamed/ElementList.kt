/*
 * Holds the handed elements in a growable list, in insertion order.
 */
package unnamed

/** Takes the elements a kind 4 [OperatorCollector] hands it, in order, into [elements]. */
class ElementList {
    @JvmField
    val elements = ArrayList<Any?>()
}
