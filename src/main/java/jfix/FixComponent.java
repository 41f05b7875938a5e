package jfix;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the messages sent to the server. A message writes its fields as "tag=value" followed
 * by the separator (char 1); {@link #toFix()} builds the body in the buffer the message asks
 * for. Subclasses override one of encode, appendTo or writeFix for a StringBuffer, or the
 * StringBuilder forms when their buffer is a StringBuilder.
 */
public abstract class FixComponent {

    private static final Logger LOG = LogManager.getLogger(FixComponent.class);

    private static final AtomicLong REQUEST_NUMBER = new AtomicLong();

    /** Process-wide number of this message, taken when it is built. */
    private final long sequenceNumber = nextRequestNumber();

    /** A new process-wide number, e.g. for the id of a message being built. */
    protected static long nextSequence() {
        return nextRequestNumber();
    }

    protected int getSequenceNumber() {
        return (int) sequenceNumber;
    }

    /** The body of this message, written into the buffer createBuffer gives. */
    public String toFix() {
        Appendable buffer = createBuffer();
        if (buffer instanceof StringBuilder) {
            encode((StringBuilder) buffer);
        } else if (buffer instanceof StringBuffer) {
            encode((StringBuffer) buffer);
        } else {
            StringBuffer tmp = new StringBuffer(256);
            encode(tmp);
            append(buffer, tmp);
        }
        return buffer.toString();
    }

    /** The buffer the body is written to; StringBuilder messages return a StringBuilder. */
    protected Appendable newBuffer() {
        return new StringBuffer(256);
    }

    protected Appendable createBuffer() {
        return newBuffer();
    }

    public void encode(StringBuffer out) {
        appendTo(out);
    }

    public void encode(StringBuilder out) {
        appendTo(out);
    }

    public void appendTo(StringBuffer out) {
        writeFix(out);
    }

    public void appendTo(StringBuilder out) {
        buildFix(out);
    }

    /** Writes the fields of this message; a message without fields of its own writes nothing. */
    public void writeFix(StringBuffer out) {
    }

    public void buildFix(StringBuilder out) {
        StringBuffer tmp = new StringBuffer(256);
        appendTo(tmp);
        out.append(tmp);
    }

    /** Whether this message may go out for the given message type char. */
    public boolean accepts(char msgType) {
        return true;
    }

    /** The id replies to this request carry; null for messages without replies. */
    public String getRequestId() {
        return null;
    }

    public String getRequestKey() {
        return getRequestId();
    }

    /** A label for logging, or null. Subclasses return their tag type. */
    public Object getMessageTag() {
        return null;
    }

    public Object getRequestTag() {
        return getMessageTag();
    }

    public Object getTag() {
        return getMessageTag();
    }

    public void logSelf() {
        LOG.info("Sending {}", this);
    }

    /** A request number unique in this process. */
    public static long nextRequestNumber() {
        return REQUEST_NUMBER.incrementAndGet();
    }

    public static String nextRequestId() {
        return Long.toString(nextRequestNumber());
    }

    protected static String newId() {
        return nextRequestId();
    }

    /** "prefix.N" with a process-wide running number. */
    protected static String makeRequestId(String prefix) {
        return prefix + "." + nextRequestNumber();
    }

    protected static String createRequestId(String prefix) {
        return makeRequestId(prefix);
    }

    // field writers: null values and non-finite doubles are left out

    private static void append(Appendable out, CharSequence text) {
        try {
            out.append(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes "tag=value" and the separator, whatever the value. */
    public static void appendRawField(Appendable out, int tag, String value) {
        append(out, tag + "=" + (value == null ? "" : value) + FixMessageBase.SEPARATOR);
    }

    public static void appendRawField(Appendable out, int tag, boolean value) {
        appendRawField(out, tag, value ? "1" : "0");
    }

    /** Plain decimal text of a double ("1.5", "100"); null for NaN, infinities and Double.MAX_VALUE. */
    public static String formatDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE) {
            return null;
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static void putField(Appendable out, int tag, String value) {
        if (value != null) {
            appendRawField(out, tag, value);
        }
    }

    public static void putField(Appendable out, int tag, int value) {
        appendRawField(out, tag, Integer.toString(value));
    }

    public static void putField(Appendable out, int tag, long value) {
        appendRawField(out, tag, Long.toString(value));
    }

    public static void putField(Appendable out, int tag, double value) {
        putField(out, tag, formatDouble(value));
    }

    /** Booleans go out as 1 or 0. */
    public static void putField(Appendable out, int tag, boolean value) {
        appendRawField(out, tag, value ? "1" : "0");
    }

    public static void putField(Appendable out, int tag, char value) {
        appendRawField(out, tag, String.valueOf(value));
    }

    public static void putField(Appendable out, int tag, Object value) {
        if (value != null) {
            appendRawField(out, tag, value.toString());
        }
    }

    public static void appendField(Appendable out, int tag, String value) { putField(out, tag, value); }
    public static void appendField(Appendable out, int tag, int value) { putField(out, tag, value); }
    public static void appendField(Appendable out, int tag, long value) { putField(out, tag, value); }
    public static void appendField(Appendable out, int tag, double value) { putField(out, tag, value); }
    public static void appendField(Appendable out, int tag, boolean value) { putField(out, tag, value); }
    public static void appendField(Appendable out, int tag, char value) { putField(out, tag, value); }
    public static void appendField(Appendable out, int tag, Object value) { putField(out, tag, value); }

    public static void appendTag(Appendable out, int tag, String value) { putField(out, tag, value); }
    public static void appendTag(Appendable out, int tag, int value) { putField(out, tag, value); }
    public static void appendTag(Appendable out, int tag, long value) { putField(out, tag, value); }
    public static void appendTag(Appendable out, int tag, double value) { putField(out, tag, value); }
    public static void appendTag(Appendable out, int tag, boolean value) { putField(out, tag, value); }
    public static void appendTag(Appendable out, int tag, char value) { putField(out, tag, value); }
    public static void appendTag(Appendable out, int tag, Object value) { putField(out, tag, value); }
    /** Writes the tag only when the value is not empty. */
    public static void appendOptionalTag(Appendable out, int tag, String value) {
        if (value != null && !value.isEmpty()) {
            putField(out, tag, value);
        }
    }

    public static void appendFixField(Appendable out, int tag, String value) { putField(out, tag, value); }

    /** Writes the field even for a null value, as an empty value. */
    public static void appendTagAlways(Appendable out, int tag, String value) { appendRawField(out, tag, value); }
    public static void appendTagAlways(Appendable out, int tag, boolean value) { appendRawField(out, tag, value); }
}
