package unnamed

typealias dm0 = FlowAction
