/*
 * Wraps one received FIX message, kept as a text body, optional raw bytes and optional timing
 * records, with a session id. Field lookups use a FixFieldReader parsed from the body on first use
 * and cached. getField and getInt instead scan the body directly until a reader exists, so which
 * path answers depends on whether getFieldMap or setFieldMap ran first. The alternate reader is
 * parsed and cached separately.
 */
package jfix;

import java.util.List;

import jutils.StringUtils;
import twslaunch.jconnection.RawMessage;
import twslaunch.jconnection.TimingRecord;
import twslaunch.jfix.ByteStrings;

public class ProxyMessage implements RawMessage {
    private final int sessionId;
    private final String body;
    private final byte[] rawBytes;
    private FixFieldReader parsedFields;
    private FixFieldReader lazyFields;
    private List<TimingRecord> groups;

    public int getSessionId() {
        return sessionId;
    }

    public String getBody() {
        return body;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    /** The message as received, as text: the body, or the raw bytes decoded when there is no body. */
    public String getRaw() {
        return body != null ? body : rawBytes == null ? null : ByteStrings.decode(rawBytes, 0, rawBytes.length);
    }

    public List<TimingRecord> getGroups() {
        return groups;
    }

    public ProxyMessage(String raw) {
        this(0, raw, null);
    }

    public ProxyMessage(byte[] bytes, int offset, int length) {
        // The decoded slice becomes the body; the session id is 0 and no raw bytes are kept.
        this(ByteStrings.decode(bytes, offset, length));
    }

    public ProxyMessage(int sessionId, String body) {
        this(sessionId, body, null);
    }

    public ProxyMessage(int sessionId, String body, byte[] rawBytes) {
        this(sessionId, body, rawBytes, null);
    }

    public ProxyMessage(int sessionId, String body, byte[] rawBytes, List<TimingRecord> groups) {
        this.sessionId = sessionId;
        this.body = body;
        this.rawBytes = rawBytes;
        this.groups = groups;
    }

    /**
     * Copies references, including an already parsed reader, but not the alternate reader, which
     * the copy parses again on demand.
     */
    protected ProxyMessage(ProxyMessage other) {
        this.sessionId = other.sessionId;
        this.body = other.body;
        this.rawBytes = other.rawBytes;
        this.parsedFields = other.parsedFields;
        this.groups = other.groups;
    }

    public FixFieldReader getFieldMap() {
        if (parsedFields == null) {
            parsedFields = FixFieldReader.parse(body);
        }
        return parsedFields;
    }

    /** The first value of the tag in the message, or null. */
    public String getString(int tag) {
        return getFieldMap().getString(tag);
    }

    /** The message's type, its MsgType field (35) as a number. */
    public int getType() {
        return getInt(35);
    }

    public FixFieldReader getFields() {
        return getFieldMap();
    }

    public FixFieldReader getFieldReader() {
        return getFieldMap();
    }

    public FixFieldReader getReader() {
        return getFieldMap();
    }

    public FixFieldReader getAltFieldMap() {
        if (lazyFields == null) {
            lazyFields = FixFieldReader.parseAlternate(body);
        }
        return lazyFields;
    }

    public void setFieldMap(List<Integer> fields) {
        // Parses again only when there is no reader yet or the cached one lacks a requested field;
        // otherwise the existing reader stays.
        if (parsedFields == null || !parsedFields.hasFields(fields)) {
            parsedFields = FixFieldReader.parseFields(fields, body);
        }
    }

    public String getField(int fieldNumber) {
        if (parsedFields != null) {
            return parsedFields.getString(fieldNumber);
        }

        return findValue(body, fieldNumber);
    }


    public int getInt(int fieldNumber) {
        if (parsedFields != null) {
            return parsedFields.getInt(fieldNumber);
        }

        String value = findValue(body, fieldNumber);

        // An absent field reads as 0; a present non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (value == null) return 0;

        return Integer.parseInt(value);
    }

    /**
     * Scans the body for tag=value with no parsing. E.g. for tag 35 in a body where "135=7" comes
     * before "35=U", the first match lies inside 135, so the search is repeated for SEPARATOR
     * followed by "35=". A match at position 0 is accepted as is. Any exception, such as from a
     * null body, is logged and gives null.
     */
    private static String findValue(String msg, int fieldNumber) {
        String value = null;
        try {

            String token = fieldNumber + "=";

            int pos = msg.indexOf(token);

            if (pos < 0) return value;

            // a match not preceded by char 1 may lie inside another field; search again after a separator
            if (pos > 0 && msg.charAt(pos - 1) != (char) 1) {
                pos = msg.indexOf(FixMessageBase.SEPARATOR + token);
                if (pos >= 0) pos += FixMessageBase.SEPARATOR.length();
            }

            if (pos >= 0) {
                // The value runs to the next SEPARATOR after the match, or to the end of the body
                // when there is none.
                int end = msg.indexOf(FixMessageBase.SEPARATOR, (pos + 1));

                if (end > 0) {
                    value =
                            msg.substring(
                                    (pos + token.length()), end);
                } else {
                    value = msg.substring(pos + token.length());
                }
            }
        } catch (Exception e) {
            StringUtils.logError(e);
        }

        return value;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("Message proxy ");
        buf.append("sessionID=").append(sessionId);

        if (groups != null) buf.append(" Tlocal:").append(groups);

        buf.append(" [").append(body).append("]");

        if (parsedFields != null) buf.append(" idMap=").append(parsedFields);

        return (buf.toString());
    }
}
