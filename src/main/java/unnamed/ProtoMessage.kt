package unnamed

typealias ProtoMessage = MemoizedHashBase
