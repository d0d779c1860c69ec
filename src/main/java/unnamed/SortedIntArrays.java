/*
 * Static binary search over the sorted prefix of an int array.
 */
package unnamed;

public final class SortedIntArrays {
    private SortedIntArrays() {
    }

    /** The index of key in the ascending keys[0..size), or ~(its insertion point) when it is absent. */
    public static int binarySearch(int size, int key, int[] keys) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps mid correct even when low + high overflows int.
            int mid = (low + high) >>> 1;
            if (keys[mid] < key) {
                low = mid + 1;
            } else if (keys[mid] > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // ~low is negative for every insertion point: for keys {1, 3} and key 2, low ends at 1 and
        // the result is -2; an empty range gives ~0 = -1.
        return ~low;
    }
}
