package unnamed;

/** The "no value" result. */
public enum VoidResult {
    INSTANCE
}
