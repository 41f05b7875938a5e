package trader.alert.data;

import java.util.LinkedHashMap;
import java.util.Map;

import jutils.CalendarDate;

import trader.common.FixParseException;

/**
 * The fields of one condition as read from a server message, by tag. Reading a field that is
 * missing or does not hold the asked kind of value fails with a FixParseException.
 */
public class FieldReader {

    private final Map<Integer, String> fields = new LinkedHashMap<>();

    public FieldReader() {
    }

    public FieldReader(Map<Integer, String> fields) {
        this.fields.putAll(fields);
    }

    /** Takes the field in, replacing an earlier value of the tag. */
    public void put(int tag, String value) {
        fields.put(tag, value);
    }

    public boolean has(int tag) {
        return fields.containsKey(tag);
    }

    public String readString(int tag) throws FixParseException {
        String value = fields.get(tag);
        if (value == null) {
            throw new FixParseException("missing field [" + tag + "]");
        }
        return value;
    }

    public char readChar(int tag) throws FixParseException {
        String value = readString(tag);
        if (value.isEmpty()) {
            throw new FixParseException("empty field [" + tag + "]");
        }
        return value.charAt(0);
    }

    public int readInt(int tag) throws FixParseException {
        String value = readString(tag);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new FixParseException("bad number [" + value + "] in field [" + tag + "]", e);
        }
    }

    public double readDouble(int tag) throws FixParseException {
        String value = readString(tag);
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new FixParseException("bad number [" + value + "] in field [" + tag + "]", e);
        }
    }

    /** A yyyyMMdd-HH:mm:ss moment, or a yyyyMMdd day, of the field. */
    public CalendarDate readDate(int tag) throws FixParseException {
        String value = readString(tag);
        CalendarDate date = CalendarDate.parse(value);
        if (date == null) {
            throw new FixParseException("bad date [" + value + "] in field [" + tag + "]");
        }
        return date;
    }
}
