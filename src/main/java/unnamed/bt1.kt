package unnamed

/** A counter shared by the blocks that read and move it. */
class bt1 {
    @JvmField
    var n: Int = 0
}
