package jfix;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the messages parsed from the server: the field separator of the wire format and
 * helpers shared by the parsers.
 */
public abstract class FixMessageBase {

    /** Field separator of the wire format (SOH, char 1). */
    public static final char SEPARATOR_CHAR = (char) 1;
    public static final String SEPARATOR = String.valueOf(SEPARATOR_CHAR);
    public static final String FIELD_SEPARATOR = SEPARATOR;
    public static final String DELIMITER = SEPARATOR;
    /** Element name of a message when it is stored as settings. */
    public static final String TAG = "FixMessage";

    private static final AtomicLong REQUEST_COUNTER = new AtomicLong(System.currentTimeMillis() % 100000L * 1000L);

    protected FixMessageBase() {
    }

    /** A request id unique in this process: the prefix followed by a running number. */
    public static String createRequestId(String prefix) {
        return (prefix == null ? "" : prefix) + REQUEST_COUNTER.incrementAndGet();
    }

    /** The value of a tag in a body, or null when absent. */
    protected static String findField(String body, int tag) {
        if (body == null) {
            return null;
        }
        String token = tag + "=";
        int pos = body.startsWith(token) ? 0 : body.indexOf(SEPARATOR + token);
        if (pos < 0) {
            return null;
        }
        int start = pos == 0 && body.startsWith(token) ? token.length() : pos + 1 + token.length();
        int end = body.indexOf(SEPARATOR_CHAR, start);
        return end < 0 ? body.substring(start) : body.substring(start, end);
    }
}
