/*
 * Presents an array as a fixed-size collection; size is always the array length, and each iterator
 * walks indices 0 up to length minus one through an element function built for that iterator.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

/** A fixed list over an array; its iterator looks each element up by index. */
public final class IndexedLookup extends CollectionBase {
    private final Object[] elements;

    /** Keeps the array itself, not a copy. */
    public IndexedLookup(Object[] elements) {
        this.elements = elements;
    }

    /**
     * An index outside 0 until size throws ArrayIndexOutOfBoundsException.
     */
    public Object lookupAt(int index) {
        return elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }

    @Override
    public Iterator<Object> iterator() {
        Function1<Object, Object> element = new DispatchingAction((byte) 12, this);
        return new Iterator<Object>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < elements.length;
            }

            @Override
            public Object next() {
                // The current index goes to the element function before it advances, so the first
                // call passes 0.
                return element.invoke(index++);
            }
        };
    }
}
