package unnamed

import kotlin.reflect.KClass

object ClassLookup {
    @JvmStatic
    fun kotlinClassOf(c: Class<*>): KClass<*> = c.kotlin
}

/** The simple name of the class. */
fun KClass<*>.displayName(): String? = simpleName
