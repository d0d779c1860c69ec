/*
 * Immutable pair of a KeyComponent and a boolean that acts as one key, with both parts deciding
 * equality and hashing.
 */
package unnamed;

public final class CacheKey {
    public final boolean flag;
    public final KeyComponent key;

    public CacheKey(KeyComponent key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) other;
        return cacheKey.key.equals(this.key) && cacheKey.flag == this.flag;
    }

    @Override
    public final int hashCode() {
        // XORing in the flag's hash keeps two keys that differ only by flag from sharing a hash.
        return Boolean.valueOf(this.flag).hashCode() ^ ((this.key.hashCode() ^ 1000003) * 1000003);
    }
}
