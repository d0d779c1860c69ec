/*
 * Creates models by reflection.
 */
package unnamed

object ModelSupport {
    /** A new instance of [modelClass] made through its public no-argument constructor. */
    @JvmStatic
    fun createInstance(modelClass: Class<*>): ModelInstance = try {
        // A missing or throwing constructor becomes a RuntimeException that carries the cause; a
        // class that is not a ModelInstance fails the cast with ClassCastException instead.
        modelClass.getConstructor().newInstance() as ModelInstance
    } catch (e: ReflectiveOperationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
}
