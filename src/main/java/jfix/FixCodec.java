package jfix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * How the text of a message field is decoded: the character set its bytes were written in.
 */
public enum FixCodec {
    /** Fields as the server sends them, in UTF-8. */
    DEFAULT(StandardCharsets.UTF_8),
    /** Fields of the older servers, in Latin-1. */
    LATIN(StandardCharsets.ISO_8859_1);

    private final Charset charset;

    FixCodec(Charset charset) {
        this.charset = charset;
    }

    public Charset getCharset() {
        return charset;
    }

    /** The field text read as this codec's characters; null stays null. */
    public String decode(String raw) {
        if (raw == null || charset == StandardCharsets.ISO_8859_1) {
            return raw;
        }
        return new String(raw.getBytes(StandardCharsets.ISO_8859_1), charset);
    }
}
