/*
 * Each instance builds its own fresh container when it is constructed.
 */
package unnamed

/** The started dependency setup: holds the one [container]. */
class DiApplication {
    @JvmField
    val container = DiContainer()
}
