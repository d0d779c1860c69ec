package unnamed

object ArrayCopies {
    @JvmStatic
    fun copyOfRange(a: ByteArray, from: Int, to: Int): ByteArray = a.copyOfRange(from, to)
}
