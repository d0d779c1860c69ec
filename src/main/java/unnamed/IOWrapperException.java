/*
 * Unchecked wrapper for an IOException; getCause casts, so any other cause type throws
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class IOWrapperException extends RuntimeException {
    public IOWrapperException(Throwable cause) {
        super(cause);
    }

    @Override // java.lang.Throwable
    public final IOException getCause() {
        return (IOException) super.getCause();
    }
}
