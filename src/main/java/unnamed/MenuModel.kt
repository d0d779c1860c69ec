package unnamed

/** A menu, as handed to a MenuCallback. */
class MenuModel
