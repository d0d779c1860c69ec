package unnamed

typealias dh0 = ValueCollector
