package unnamed

typealias InstanceProvider = ValueSupplier
