/*
 * Describes a struct by its name and two parallel arrays, where index i in each refers to the same
 * element.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Describes a struct by its name and its named, typed elements. */
public final class StructDescriptor {
    public final String serialName;
    public final String[] elementNames;
    private final ElementDescriptor[] elementDescriptors;

    /**
     * The arrays are stored as passed, not copied, so later changes by the caller show up here.
     */
    public StructDescriptor(String serialName, String[] elementNames, ElementDescriptor[] elementDescriptors) {
        this.serialName = serialName;
        this.elementNames = elementNames;
        this.elementDescriptors = elementDescriptors;
    }

    public ElementDescriptor elementDescriptor(int index) {
        return elementDescriptors[index];
    }

    /** "name(id: int, title: String)". */
    @Override
    public String toString() {
        // DispatchingAction kind 15, bound to this descriptor, turns an element index into its
        // text.
        Function1<Object, Object> element = new DispatchingAction((byte) 15, this);
        StringBuilder text = new StringBuilder(serialName).append('(');
        // The loop runs over elementNames, so a struct with no elements prints as "name()".
        for (int index = 0; index < elementNames.length; index++) {
            if (index > 0) {
                text.append(", ");
            }
            text.append(element.invoke(index));
        }
        return text.append(')').toString();
    }
}
