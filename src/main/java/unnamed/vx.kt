package unnamed

typealias vx = SuspendState
