package unnamed

/** Extra arguments for creating a model; the model factory here needs none. */
class CreationArgs
