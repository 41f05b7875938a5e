package jfix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fields of a received message by tag. A tag may occur more than once: getString gives
 * its first value, getStrings all of them in message order.
 */
public class FixFieldReader implements DefinitionSource {

    // the server's user-defined routing fields
    private static final int SECONDARY_USER_DESTINATION = 6595;
    private static final int ROUTED_DESTINATION = 6596;
    private static final int ROUTED_TYPE = 6597;
    private static final int SECONDARY_ROUTED_DESTINATION = 6598;
    private static final int SECONDARY_ROUTED_TYPE = 6599;

    private final Map<Integer, List<String>> m_fields = new LinkedHashMap<>();
    /** Tags whose values accumulate; null means every tag accumulates. */
    private final Set<Integer> m_repeating;
    /** When set, a repeated non-accumulating tag keeps its last value instead of its first. */
    private final boolean m_lastWins;

    public FixFieldReader() {
        this(null, false);
    }

    /**
     * @param repeatingTags tags that occur once per group entry and are all kept; any other tag
     *                      keeps only its latest value
     */
    public FixFieldReader(Collection<Integer> repeatingTags) {
        this(repeatingTags == null ? Collections.emptySet() : repeatingTags, true);
    }

    private FixFieldReader(Collection<Integer> repeatingTags, boolean lastWins) {
        m_repeating = repeatingTags == null ? null : new HashSet<>(repeatingTags);
        m_lastWins = lastWins;
    }

    /** Reads every field of a body; a repeated tag keeps all its values. */
    public static FixFieldReader parse(String body) {
        FixFieldReader reader = new FixFieldReader();
        reader.read(body, null);
        return reader;
    }

    /** Reads every field of a body; a repeated tag keeps only its last value. */
    public static FixFieldReader parseAlternate(String body) {
        FixFieldReader reader = new FixFieldReader(Collections.emptySet(), true);
        reader.read(body, null);
        return reader;
    }

    /** Reads only the given tags of a body. */
    public static FixFieldReader parseFields(Collection<Integer> tags, String body) {
        FixFieldReader reader = new FixFieldReader();
        reader.read(body, tags == null ? null : new HashSet<>(tags));
        return reader;
    }

    private void read(String body, Set<Integer> wanted) {
        for (FieldIterator it = new FieldIterator(body); it.hasNext(); ) {
            FixField f = it.next();
            if (wanted == null || wanted.contains(f.getTag())) {
                put(f.getTag(), f.getValue());
            }
        }
    }

    public void put(int tag, String value) {
        List<String> values = m_fields.computeIfAbsent(tag, k -> new ArrayList<>(1));
        boolean accumulate = m_repeating == null || m_repeating.contains(tag);
        if (!accumulate && !values.isEmpty()) {
            if (m_lastWins) {
                values.set(0, value);
            }
            return;
        }
        values.add(value);
    }

    public void clear() {
        m_fields.clear();
    }

    public int size() {
        return m_fields.size();
    }

    public boolean containsKey(int tag) {
        return m_fields.containsKey(tag);
    }

    public boolean hasField(int tag) {
        return containsKey(tag);
    }

    /** True when every one of the tags was read. */
    public boolean hasFields(Collection<Integer> tags) {
        return tags == null || m_fields.keySet().containsAll(tags);
    }

    /** The tags read, in message order. */
    public Set<Integer> getTags() {
        return Collections.unmodifiableSet(m_fields.keySet());
    }

    /** First value of the tag, or null when absent. */
    public String getString(int tag) {
        List<String> values = m_fields.get(tag);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String getString(int tag, String defaultValue) {
        String v = getString(tag);
        return v == null ? defaultValue : v;
    }

    public String getValue(int tag) {
        return getString(tag);
    }

    /** The destination the user chose for the order (ExDestination, tag 100); null when absent. */
    public String getUserDestination() {
        return getString(100);
    }

    /** The second destination the user chose, for orders with two legs of routing; null when absent. */
    public String getSecondaryUserDestination() {
        return getString(SECONDARY_USER_DESTINATION);
    }

    /** The destination the server routed the order to; null when absent. */
    public String getRoutedDestination() {
        return getString(ROUTED_DESTINATION);
    }

    /** The code of the kind of entity the order was routed to (see RoutedEntityType); null when absent. */
    public String getRoutedType() {
        return getString(ROUTED_TYPE);
    }

    /** The second destination the server routed the order to; null when absent. */
    public String getSecondaryRoutedDestination() {
        return getString(SECONDARY_ROUTED_DESTINATION);
    }

    /** The kind of entity of the second routed destination; null when absent. */
    public String getSecondaryRoutedType() {
        return getString(SECONDARY_ROUTED_TYPE);
    }

    /** Every value of the tag in message order; empty when absent. */
    public jutils.ArString getStrings(int tag) {
        List<String> values = m_fields.get(tag);
        return values == null ? new jutils.ArString() : new jutils.ArString(values);
    }

    public List<String> getList(int tag) {
        return getStrings(tag);
    }

    public jutils.ArString getArray(int tag) {
        return new jutils.ArString(getStrings(tag));
    }

    /** The tag as int; absent or non-numeric gives 0. */
    public int getInt(int tag) {
        return readInt(getString(tag));
    }

    public int getInt(int tag, int defaultValue) {
        String v = getString(tag);
        return FixField.isBlank(v) ? defaultValue : readInt(v);
    }

    public long getLong(int tag) {
        String v = getString(tag);
        try {
            return FixField.isBlank(v) ? 0L : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The tag as double; absent or non-numeric gives NaN. */
    public double getDouble(int tag) {
        return parseDouble(getString(tag));
    }

    public boolean getBoolean(int tag) {
        return readBool(getString(tag));
    }

    /** "1", "Y", "T", "true" and "yes" read as true; anything else, null included, as false. */
    public static boolean readBool(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return "1".equals(v) || "Y".equalsIgnoreCase(v) || "T".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v);
    }

    /** Whole number; blank or malformed gives 0. A decimal value is truncated. */
    public static int readInt(String value) {
        if (FixField.isBlank(value)) {
            return 0;
        }
        String v = value.trim();
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** Trimmed value, null when blank. */
    public static String readValue(String value) {
        return FixField.isBlank(value) ? null : value.trim();
    }

    /** Free text: "\n" escapes become line breaks; null stays null. */
    public static String readText(String value) {
        return value == null ? null : value.replace("\\n", "\n");
    }

    /** Trimmed upper-case value, null when blank; accounts and codes compare this way. */
    public static String normalizeValue(String value) {
        return FixField.isBlank(value) ? null : value.trim().toUpperCase(java.util.Locale.ROOT);
    }

    /** Double value; blank or malformed gives NaN, a max-value token Double.MAX_VALUE. */
    public static double parseDouble(String value) {
        if (FixField.isBlank(value)) {
            return Double.NaN;
        }
        if (FixField.isMaxValueToken(value)) {
            return Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A price, which may also be written as a fraction "a/b" or "w a/b". */
    public static double parsePrice(String value) {
        if (value != null && value.indexOf('/') > 0) {
            String v = value.trim();
            int space = v.indexOf(' ');
            double whole = 0;
            if (space > 0) {
                whole = parseDouble(v.substring(0, space));
                v = v.substring(space + 1).trim();
            }
            int slash = v.indexOf('/');
            double num = parseDouble(v.substring(0, slash));
            double den = parseDouble(v.substring(slash + 1));
            double frac = den == 0 ? Double.NaN : num / den;
            return whole < 0 ? whole - frac : whole + frac;
        }
        return parseDouble(value);
    }

    public static double toDouble(String value) {
        return parseDouble(value);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        for (Map.Entry<Integer, List<String>> e : m_fields.entrySet()) {
            for (String v : e.getValue()) {
                if (buf.length() > 0) {
                    buf.append(' ');
                }
                buf.append(e.getKey()).append('=').append(v);
            }
        }
        return buf.toString();
    }
}
