package jalrotor.trades;

import java.util.List;

import jfix.FixFieldReader;
import jfix.FixMessageBase;

import jutils.CalendarDate;

/**
 * An alert notification as the server sent it: its fields, the key that tells it apart from other
 * alerts, the moment it was sent and the message text it can be stored and parsed from again.
 */
public class AccountSpecs {
    /** Fields that identify an alert, tried in this order. */
    private static final int[] KEY_TAGS = {11, 17, 37, 34};
    /** SendingTime, else TransactTime. */
    private static final int SENDING_TIME = 52;
    private static final int TRANSACT_TIME = 60;

    private final FixFieldReader fields;
    private final String message;
    private final CalendarDate time;
    private final String key;

    public AccountSpecs(FixFieldReader fieldMap) {
        this.fields = fieldMap;
        this.message = buildMessage(fieldMap);
        this.time = sentTime(fieldMap);
        this.key = buildKey(fieldMap, message);
    }

    /** The key no other alert has: its id field, else its whole message. */
    public String getKey() {
        return key;
    }

    /** When the alert was sent; the moment it was read when the message carries no time. */
    public CalendarDate getTime() {
        return time;
    }

    /** The message text, fields joined by the FIX field separator. */
    public String getMessage() {
        return message;
    }

    /** The first value of a field of the alert, or null. */
    public String getField(int tag) {
        return fields.getString(tag);
    }

    /** Whether the fields carry a time this alert can be dated by. */
    static boolean hasTime(FixFieldReader fieldMap) {
        return parseTime(fieldMap.getString(SENDING_TIME)) != null || parseTime(fieldMap.getString(TRANSACT_TIME)) != null;
    }

    private static CalendarDate sentTime(FixFieldReader fieldMap) {
        CalendarDate sent = parseTime(fieldMap.getString(SENDING_TIME));
        if (sent == null) {
            sent = parseTime(fieldMap.getString(TRANSACT_TIME));
        }
        return sent != null ? sent : new CalendarDate();
    }

    private static CalendarDate parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // "yyyyMMdd-HH:mm:ss[.SSS]" as FIX sends it; the milliseconds are not needed
        int dot = text.indexOf('.');
        return CalendarDate.parseDateTime(dot > 0 ? text.substring(0, dot) : text);
    }

    private static String buildKey(FixFieldReader fieldMap, String message) {
        for (int tag : KEY_TAGS) {
            String value = fieldMap.getString(tag);
            if (value != null && !value.isEmpty()) {
                return tag + "=" + value;
            }
        }
        return message;
    }

    private static String buildMessage(FixFieldReader fieldMap) {
        StringBuilder buf = new StringBuilder();
        for (Integer tag : fieldMap.getTags()) {
            List<String> values = fieldMap.getList(tag);
            for (String value : values) {
                buf.append(tag).append('=').append(value).append(FixMessageBase.FIELD_SEPARATOR);
            }
        }
        return buf.toString();
    }
}
