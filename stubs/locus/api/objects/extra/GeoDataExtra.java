// Stands in for locus.api.objects.extra.GeoDataExtra of the Locus API library (not served here):
// only its table of extra parameters.
package locus.api.objects.extra;

import unnamed.IntSparseArray;

public class GeoDataExtra {
    /** The point's extra parameters: key to UTF-8 bytes. */
    public IntSparseArray parameters = new IntSparseArray();
}
