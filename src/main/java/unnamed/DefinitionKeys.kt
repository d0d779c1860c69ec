package unnamed

object DefinitionKeys {
    /** The fully qualified class name, e.g. "android.content.Context". */
    @JvmStatic
    fun keyOf(type: ClassRef): String = type.jClass.name
}
