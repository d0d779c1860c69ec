package unnamed

object CollectionOps {
    fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()
}
