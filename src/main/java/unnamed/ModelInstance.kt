package unnamed

/** Base of the models a ModelFactory creates. */
open class ModelInstance
