package unnamed

typealias UnitValue = VoidResult
