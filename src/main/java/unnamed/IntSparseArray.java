/*
 * A sorted int-keyed table that defers removal: put finds places by binary search, reuses DELETED
 * slots, and compacts only when the arrays are full and garbage exists.
 */
package unnamed;

import java.util.Arrays;

/**
 * A table from int keys to values, with the keys ascending in {@code keys[0..size)}. A removed entry keeps its
 * slot, marked {@link #DELETED}, and sets {@link #hasGarbage}; a read treats such a slot as absent.
 */
public class IntSparseArray {
    public static final Object DELETED = new Object();

    public boolean hasGarbage;
    public int[] keys = new int[10];
    public Object[] values = new Object[10];
    public int size;

    /** Replaces the value of key, or inserts it, reusing a DELETED slot where the key belongs. */
    public void put(int key, Object value) {
        // A negative result is the complement of the insertion point; with keys 2, 5, 9 and key 7
        // it is ~2.
        int i = SortedIntArrays.binarySearch(size, key, keys);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        i = ~i;
        // A DELETED slot at the insertion point can take the key without breaking order, since its
        // old key was larger and the key before it is smaller.
        if (i < size && values[i] == DELETED) {
            keys[i] = key;
            values[i] = value;
            return;
        }
        // Compacting moves entries down, so the insertion point must be searched again.
        if (hasGarbage && size >= keys.length) {
            compact();
            i = ~SortedIntArrays.binarySearch(size, key, keys);
        }
        if (size >= keys.length) {
            int capacity = size * 2;
            keys = Arrays.copyOf(keys, capacity);
            values = Arrays.copyOf(values, capacity);
        }
        // Shifts the entries from i one place right; for key 7 above, 9 moves from index 2 to 3.
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    /** Drops the DELETED slots, moving the live entries down in order. */
    private void compact() {
        int live = 0;
        for (int i = 0; i < size; i++) {
            if (values[i] != DELETED) {
                keys[live] = keys[i];
                values[live++] = values[i];
            }
        }
        // Nulling the freed value slots drops their references; keys past size are never read.
        Arrays.fill(values, live, size, null);
        size = live;
        hasGarbage = false;
    }
}
