/*
 * Gives AbstractCollection subclasses a bracketed, comma-separated toString, formatting each
 * element through a DispatchingAction built from case 0 and the collection itself.
 */
package unnamed;

import java.util.AbstractCollection;

import kotlin.jvm.functions.Function1;

/** A collection that prints itself as "[a, b]", showing itself as "(this Collection)". */
public abstract class CollectionBase extends AbstractCollection<Object> {
    @Override
    public String toString() {
        Function1<Object, Object> element = new DispatchingAction((byte) 0, this);
        StringBuilder text = new StringBuilder("[");
        for (Object value : this) {
            // Anything appended after "[" means an element came before, so this one gets a
            // separator: a and b give "[a, b]".
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(element.invoke(value));
        }
        // An empty collection prints "[]".
        return text.append(']').toString();
    }
}
