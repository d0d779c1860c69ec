/*
 * Two volatile flags, so a write on one thread is seen by the next read on another.
 */
package unnamed

/** A screen's progress indicator: whether it shows and whether the user can cancel it. */
class ProgressState {
    @Volatile
    @JvmField
    var visible = false

    @Volatile
    @JvmField
    var cancellable = false

    /**
     * visible is written before cancellable.
     */
    fun update(visible: Boolean, cancellable: Boolean) {
        this.visible = visible
        this.cancellable = cancellable
    }
}
