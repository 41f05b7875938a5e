package jfix;

import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A message with a header: its type char (tag 35) and the sending time the connection stamps
 * on it. The body fields come from the subclass.
 */
public abstract class JournalHeader extends FixComponent {

    private static final Logger LOG = LogManager.getLogger(JournalHeader.class);

    private final char m_msgType;
    private String m_sendingTime;

    protected JournalHeader(char msgType) {
        m_msgType = msgType;
    }

    protected JournalHeader(MessageType type) {
        this(type.getCode());
    }

    public char getMsgType() {
        return m_msgType;
    }

    /** By default a message goes out only as its own type. */
    @Override
    public boolean accepts(char type) {
        return type == m_msgType;
    }

    /** Writes the body through appendBody, which header messages override. */
    @Override
    public void encode(StringBuffer out) {
        appendBody(out);
    }

    /** The body fields; by default those of appendTo. */
    public void appendBody(StringBuffer out) {
        appendTo(out);
    }

    public boolean isEnabled() {
        return true;
    }

    /** Called by the connection with the sending time (tag 52) just before the message goes out. */
    protected void setSendingTime(String time) {
        m_sendingTime = time;
    }

    public String getSendingTime() {
        return m_sendingTime;
    }

    public void logSend() {
        LOG.debug("Sending {} message: {}", m_msgType, this);
    }

    /** The header and body: "35=type" followed by the body fields. */
    public String toMessage() {
        StringBuilder buf = new StringBuilder(256);
        appendRawField(buf, 35, String.valueOf(m_msgType));
        buf.append(toFix());
        return buf.toString();
    }

    public static void append(Appendable out, int tag, String value) { putField(out, tag, value); }
    public static void append(Appendable out, int tag, int value) { putField(out, tag, value); }
    public static void append(Appendable out, int tag, long value) { putField(out, tag, value); }
    public static void append(Appendable out, int tag, double value) { putField(out, tag, value); }
    public static void append(Appendable out, int tag, boolean value) { putField(out, tag, value); }
    public static void append(Appendable out, int tag, char value) { putField(out, tag, value); }
    public static void append(Appendable out, int tag, Object value) { putField(out, tag, value); }

    public static void appendBoolean(Appendable out, int tag, boolean value) { putField(out, tag, value); }
    public static void appendDoubleField(Appendable out, int tag, double value) { putField(out, tag, value); }
    public static void appendIntField(Appendable out, int tag, int value) { putField(out, tag, value); }
    public static void appendIntTag(Appendable out, int tag, int value) { putField(out, tag, value); }

    /** Writes "tag=1" when the flag is set and nothing when it is not. */
    public static void appendFlag(Appendable out, int tag, boolean flag) {
        if (flag) {
            putField(out, tag, 1);
        }
    }

    /** "tag=value" without the separator. */
    public static String formatField(int tag, String value) {
        return tag + "=" + (value == null ? "" : value);
    }

    /** Appends the checksum field (10): the byte sum of the message modulo 256, as three digits. */
    public static void appendChecksum(StringBuilder out, String message) {
        int sum = 0;
        for (byte b : message.getBytes(StandardCharsets.ISO_8859_1)) {
            sum += b & 0xFF;
        }
        appendRawField(out, 10, String.format("%03d", sum % 256));
    }
}
