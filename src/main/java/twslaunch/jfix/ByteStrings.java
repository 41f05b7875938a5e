package twslaunch.jfix;

import java.nio.charset.StandardCharsets;

/**
 * Converts message bytes to text and back one byte per char (ISO-8859-1), so every byte value,
 * the separator included, survives the round trip.
 */
public final class ByteStrings {

    private ByteStrings() {
    }

    public static String decode(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, StandardCharsets.ISO_8859_1);
    }

    public static String decode(byte[] bytes) {
        return decode(bytes, 0, bytes.length);
    }

    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
