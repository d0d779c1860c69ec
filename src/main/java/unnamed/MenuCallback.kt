/*
 * onEvent receives the menu with a closing flag; shouldHandle returns true to take the menu.
 */
package unnamed

/** Told when a menu closes and asked whether to open a submenu. */
interface MenuCallback {
    fun onEvent(menu: MenuModel, closing: Boolean)

    fun shouldHandle(menu: MenuModel): Boolean
}
