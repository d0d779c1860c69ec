/*
 * The format-failure case of a store's I/O errors.
 */
package unnamed;

import java.io.IOException;

/** A store's file could not be read as its format; the store's corruption handler replaces it. */
public class StoreCorruptionException extends IOException {
    /**
     * As an IOException it flows through read-failure handling, yet can still be caught by its own
     * type.
     */
    public StoreCorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
