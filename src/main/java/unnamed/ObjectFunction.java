package unnamed;

/** A function of one argument. */
public interface ObjectFunction {
    Object apply2(Object value);
}
