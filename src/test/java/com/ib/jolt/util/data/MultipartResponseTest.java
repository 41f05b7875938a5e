/*
 * Checks that MultipartResponse takes the boundary from the Content-Type header. A part that opens
 * with a blank line has no headers, and a later blank line stays inside its content: text part 0
 * is "head", a blank line, then "rows".
 */
package com.ib.jolt.util.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A multipart response body split into its parts. */
class MultipartResponseTest {

    @Test
    void aPartWithoutHeadersKeepsItsContentWhole() throws Exception {
        // ISO-8859-1 encodes each character as one byte, so the body bytes match the text exactly.
        byte[] body = "--b\r\n\r\nhead\r\n\r\nrows\r\n--b--".getBytes(StandardCharsets.ISO_8859_1);
        MultipartResponse r = new MultipartResponse(Map.of("Content-Type", List.of("multipart/mixed; boundary=b")), body);
        assertEquals("head\r\n\r\nrows", r.textPart(0));
    }
}
