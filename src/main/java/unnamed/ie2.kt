package unnamed

object ie2 {
    @JvmField
    val a: Any = VoidResult.INSTANCE
}
