/*
 * A singleton: the private constructor leaves INSTANCE as the only instance.
 */
package unnamed;

/** The value a ValueSupplier of the helpers hands out. */
public final class ProvidedValue {
    public static final ProvidedValue INSTANCE = new ProvidedValue();

    private ProvidedValue() {
    }
}
