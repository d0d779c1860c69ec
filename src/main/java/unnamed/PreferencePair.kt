package unnamed

/** A key-value pair to put into a new preference map; the serializer only makes an empty array of them. */
class PreferencePair
