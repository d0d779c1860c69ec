package unnamed

object lq2 {
    @JvmStatic
    fun o(result: Any?) = ResultChecks.throwOnFailure(result)
}
