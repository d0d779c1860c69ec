/*
 * Lists the kinds of definition; Singleton is the only one.
 */
package unnamed

enum class DefinitionKind { Singleton }
