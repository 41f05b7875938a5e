package jfix;

/**
 * One tag=value field of a received message.
 */
public class FixField {

    /** A field with no tag and an empty value, for lookups that find nothing. */
    public static final FixField EMPTY = new FixField(0, "");

    /** Tokens servers send for "no upper limit". */
    private static final String[] MAX_VALUE_TOKENS = { "#", "MAX", "INF", "1.7976931348623157E308" };

    private final int m_tag;
    private final String m_value;

    public FixField(int tag, String value) {
        m_tag = tag;
        m_value = value;
    }

    public FixField(int tag, int value) {
        this(tag, Integer.toString(value));
    }

    public int getTag() {
        return m_tag;
    }

    /** The value as a number, as getInt. */
    public int getNumber() {
        return getInt();
    }

    public String getValue() {
        return m_value;
    }

    public String getString() {
        return m_value;
    }

    public String asString() {
        return m_value;
    }

    /** The value as sent on the wire, for comparing fields. */
    public String fixValue() {
        return m_value == null ? "" : m_value;
    }

    /** The first character of the value; 0 for an empty value. */
    public char getChar() {
        return m_value == null || m_value.isEmpty() ? 0 : m_value.charAt(0);
    }

    /** The value as int; an empty or non-numeric value gives 0. */
    public int getInt() {
        return FixFieldReader.readInt(m_value);
    }

    public int asInt() {
        return getInt();
    }

    public int getIntValue() {
        return getInt();
    }

    public long getLong() {
        try {
            return isBlank(m_value) ? 0L : Long.parseLong(m_value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The value as double; an empty or non-numeric value gives NaN, a max-value token Double.MAX_VALUE. */
    public double getDouble() {
        return FixFieldReader.parseDouble(m_value);
    }

    /** "1", "Y", "T" and "true" read as true. */
    public boolean getBoolean() {
        return FixFieldReader.readBool(m_value);
    }

    public boolean getBooleanValue() {
        return getBoolean();
    }

    /** The value split at ';' into the entries of a packed group. */
    public String[] getGroupData() {
        return isBlank(m_value) ? new String[0] : m_value.split(";", -1);
    }

    public boolean isEmpty() {
        return isBlank(m_value);
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** True for the tokens that stand for an unlimited value. */
    public static boolean isMaxValueToken(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        for (String token : MAX_VALUE_TOKENS) {
            if (token.equalsIgnoreCase(v)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FixField)) {
            return false;
        }
        FixField f = (FixField) o;
        return f.m_tag == m_tag && (m_value == null ? f.m_value == null : m_value.equals(f.m_value));
    }

    @Override
    public int hashCode() {
        return m_tag * 31 + (m_value == null ? 0 : m_value.hashCode());
    }

    @Override
    public String toString() {
        return m_tag + "=" + m_value;
    }
}
