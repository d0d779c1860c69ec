/*
 * Three ways to get a model: by type reference with creation args, by class with args, or by class
 * alone.
 */
package unnamed

/** Creates models by class. */
interface ModelFactory {
    fun getServiceFor(typeRef: TypeReference, extras: CreationArgs): ModelInstance

    fun getServiceWithExtras(modelClass: Class<*>, extras: CreationArgs): ModelInstance

    fun getService(modelClass: Class<*>): ModelInstance
}
