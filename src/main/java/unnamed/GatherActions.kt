/*
 * Copies every element of the list into the shared actions list and returns its input untouched;
 * call makes a fresh copy holding the input and runs it at once.
 */
package unnamed

/**
 * A block run on a store's data: it adds each AsyncAction of [list] to [actions] and hands the data
 * back unchanged.
 */
class GatherActions(
    @JvmField val list: List<*>,
    @JvmField val actions: MutableList<AsyncAction>,
    completion: Resumable?
) : SuspendBlock(2, completion), BinaryFunction {

    @JvmField
    var data: Any? = null

    override fun call(value: Any?, completion: Any?): Any? =
        (createCopy(completion as Resumable, value) as GatherActions).resumeWith(Unit)

    override fun createCopy(completion: Resumable, value: Any?): Resumable {
        val copy = GatherActions(list, actions, completion)
        copy.data = value
        return copy
    }

    override fun resumeWith(result: Any?): Any? {
        ResultChecks.throwOnFailure(result)
        // Each element is cast, so one that is not an AsyncAction throws ClassCastException after
        // the earlier elements were already added.
        list.forEach { actions.add(it as AsyncAction) }
        return data
    }
}
