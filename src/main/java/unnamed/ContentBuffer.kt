package unnamed

typealias ContentBuffer = okio.Buffer
