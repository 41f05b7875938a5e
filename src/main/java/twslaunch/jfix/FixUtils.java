package twslaunch.jfix;

/**
 * Byte-level helpers for message bodies.
 */
public final class FixUtils {

    private FixUtils() {
    }

    /** The bytes of a message body, one byte per char; null gives an empty array. */
    public static byte[] decode(String body) {
        return body == null ? new byte[0] : ByteStrings.encode(body);
    }
}
