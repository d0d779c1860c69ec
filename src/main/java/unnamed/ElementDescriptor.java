/*
 * An immutable holder: the type name is stored once at construction and returned unchanged by
 * typeName().
 */
package unnamed;

/** Describes the type of one element of a struct. */
public final class ElementDescriptor {
    private final String typeName;

    public ElementDescriptor(String typeName) {
        this.typeName = typeName;
    }

    public String typeName() {
        return typeName;
    }
}
