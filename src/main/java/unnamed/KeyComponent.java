/*
 * Value type for one part of a cache key: equality and hash both come from the name alone, so
 * equal names give equal hashes, as hash maps require.
 */
package unnamed;

/** A named part of a cache key; equal names are equal keys. */
public final class KeyComponent {
    public final String name;

    public KeyComponent(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyComponent && ((KeyComponent) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
