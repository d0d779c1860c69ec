package unnamed

interface cm0 : BinaryFunction {
    fun g(value: Any?, completion: Any?): Any?

    override fun call(value: Any?, completion: Any?): Any? = g(value, completion)
}
