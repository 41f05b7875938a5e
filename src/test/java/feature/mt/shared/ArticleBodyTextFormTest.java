/*
 * Round-trips article bodies through ByteArrayEncoder, which writes bytes as text, and
 * TextToBytesDecoder, which reads them back.
 */
package feature.mt.shared;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The text form article bodies are sent in: a count, '#', then each byte with its sign. */
class ArticleBodyTextFormTest {

    private static String encode(byte[] body) {
        return new ByteArrayEncoder(body).toString();
    }

    private static byte[] decode(String text) {
        return new TextToBytesDecoder(text).getBytes();
    }

    @Test
    void bodyIsWrittenAsCountAndSignedBytesAndReadBack() {
        byte[] body = { 1, -2, 0, 127, -128, 45 };
        String text = encode(body);
        // Six bytes give the count 6, then each value with its sign, so 0 is written +0 and -128
        // keeps its minus.
        assertEquals("6#+1-2+0+127-128+45", text);
        assertArrayEquals(body, decode(text));
        // UTF-8 writes the accented letter as bytes at or above 0x80, which are negative in Java,
        // so the round trip goes through the minus form.
        byte[] utf8 = "Z\u00fcrich 10%".getBytes(StandardCharsets.UTF_8); // negative bytes inside
        assertEquals("Z\u00fcrich 10%", new String(decode(encode(utf8)), StandardCharsets.UTF_8));
    }

    @Test
    void emptyOrMissingBodies() {
        assertEquals("0#", encode(new byte[0]));
        // A null body encodes the same as an empty one, and decode(null) below gives an empty
        // array.
        assertEquals("0#", encode(null));
        assertArrayEquals(new byte[0], decode("0#"));
        assertArrayEquals(new byte[0], decode(null));
        assertArrayEquals(new byte[] { 12, 3 }, decode("2#12+3"), "an unsigned first number is positive");
    }
}
