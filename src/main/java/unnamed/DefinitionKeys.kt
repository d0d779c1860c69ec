/*
 * Keys by binary class name, so a nested class appears as Outer$Inner.
 */
package unnamed

import kotlin.reflect.KClass

object DefinitionKeys {
    /** The fully qualified class name, e.g. "android.content.Context". */
    @JvmStatic
    fun keyOf(type: KClass<*>): String = type.java.name
}
