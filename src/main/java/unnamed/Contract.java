package unnamed;

/** Marks a type as a contract. */
public interface Contract {
}
