package unnamed

typealias WriteFailure = WriteFailedException
