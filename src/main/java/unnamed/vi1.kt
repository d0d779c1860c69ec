package unnamed

/** Takes the elements a kind 4 [ec] hands it, in order, into [a]. */
class vi1 {
    @JvmField
    val a = ArrayList<Any?>()
}
