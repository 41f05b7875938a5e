package ixnorel;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields of one message an API client sent, read front to back in wire order. On the wire
 * each field ends with a zero byte.
 */
public class MessageFields {
    private final List<String> fields = new ArrayList<>();
    private int next;

    /** Splits the message body between offset and offset + length into its fields. */
    public MessageFields(byte[] body, int offset, int length) {
        int start = offset;
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            if (body[i] == 0) {
                fields.add(new String(body, start, i - start, StandardCharsets.UTF_8));
                start = i + 1;
            }
        }
        if (start < end) {
            fields.add(new String(body, start, end - start, StandardCharsets.UTF_8));
        }
    }

    /** The next field; fails when the message has no more fields. */
    public String next() throws IOException {
        if (next >= fields.size()) {
            throw new EOFException("message has only " + fields.size() + " fields");
        }
        return fields.get(next++);
    }

    /** True while fields are left to read. */
    public boolean hasNext() {
        return next < fields.size();
    }
}
