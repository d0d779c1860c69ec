package unnamed

/** A lookup key: a type together with the qualifier it is registered under. */
data class QualifiedType(val qualifier: Class<out Annotation>, val type: Class<*>)
