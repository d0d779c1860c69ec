/*
 * Encodes text to UTF-8 bytes through one static helper.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class ByteUtils {
    private ByteUtils() {
    }

    /** The UTF-8 bytes of text. */
    public static byte[] stringToBytes(String text) {
        // A null text throws NullPointerException.
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
