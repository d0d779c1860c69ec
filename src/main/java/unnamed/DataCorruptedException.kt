package unnamed

typealias DataCorruptedException = StoreCorruptionException
