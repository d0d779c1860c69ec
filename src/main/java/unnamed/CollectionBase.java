package unnamed;

import java.util.AbstractCollection;

/** A collection that prints itself as "[a, b]", showing itself as "(this Collection)". */
public abstract class CollectionBase extends AbstractCollection<Object> {
    @Override
    public String toString() {
        ObjectFunction element = new DispatchingAction((byte) 0, this);
        StringBuilder text = new StringBuilder("[");
        for (Object value : this) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(element.apply2(value));
        }
        return text.append(']').toString();
    }
}
