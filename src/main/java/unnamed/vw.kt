package unnamed

typealias vw = Resumable
