package unnamed;

/** Marks the party told about a request's outcome. */
public interface RequestCallback {
}
