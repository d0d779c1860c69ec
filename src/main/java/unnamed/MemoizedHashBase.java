/*
 * Abstract base for types that compute their serialized size and write themselves to a
 * CodedWriter.
 */
package unnamed;

public abstract class MemoizedHashBase {
    protected int memoizedHashCode;

    public abstract int computeSize(SerializedSchema schema);

    public abstract void writeTo(CodedWriter out) throws WriteFailedException;
}
