/*
 * Holds one comma-separated record: an integer code plus up to three optional strings, readable
 * under two sets of getter names. parse splits text into the four fields and toCsv writes them
 * back with the same separator. hashCode and equals compare only the code while
 * ReutersTagSet.isNotCompressed() holds, and all four fields otherwise.
 */
package feature.mt.shared.reuters;

import jutils.StringUtils;
import jutils.Tokenizer;

public class ReutersEntry {

    /**
     * Shared by parse and toCsv, so text written by toCsv splits back into the same four
     * positions.
     */
    private static final char SEPARATOR = ',';

    private final int code;
    private final String label;
    private final String extra;
    private final String detail;

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getExtra() {
        return extra;
    }

    public String getDetail() {
        return detail;
    }

    // A tag set reads the code as the contract id, label and detail as its two keys and the extra
    // as the tag (the source), as it builds entries (conid, primary key, source, secondary key).

    public int getConid() {
        return code;
    }

    public String getPrimaryKey() {
        return label;
    }

    public String getSecondaryKey() {
        return detail;
    }

    public String getTag() {
        return extra;
    }

    /** Same as toCsv. */
    public String serialize() {
        return toCsv();
    }

    public ReutersEntry(int code) {
        this(code, null, null, null);
    }

    public ReutersEntry(int code, String label, String extra) {
        this(code, label, extra, null);
    }

    public ReutersEntry(int code, String label, String extra, String detail) {
        this.code = code;
        this.label = label;
        this.extra = extra;
        this.detail = detail;
    }

    /**
     * Null or empty input gives null. Fields missing at the end become null: for "42,A" the code
     * is 42, the label is "A", and extra and detail are null. Tokens after the fourth are ignored.
     */
    public static ReutersEntry parse(String str) {
        if (!StringUtils.isNotEmpty(str)) {
            return null;
        }
        Tokenizer tok = new Tokenizer(str, SEPARATOR);

        return new ReutersEntry(
                StringUtils.parseInt(tok.next()),
                tok.hasNext() ? tok.next() : null,
                tok.hasNext() ? tok.next() : null,
                tok.hasNext() ? tok.next() : null
        );
    }

    /**
     * Always writes three separators and turns null fields into empty text. For example, new
     * ReutersEntry(7, "X", null) gives "7,X,,".
     */
    public String toCsv() {
        StringBuilder b = new StringBuilder();
        b.append(code)
                .append(SEPARATOR)
                .append(StringUtils.nullToEmpty(label))
                .append(SEPARATOR)
                .append(StringUtils.nullToEmpty(extra))
                .append(SEPARATOR)
                .append(StringUtils.nullToEmpty(detail));
        return b.toString();
    }

    /**
     * Follows the same mode as equals. In the code-only mode, entries with the same code hash
     * alike whatever their strings.
     */
    @Override
    public int hashCode() {
        if (ReutersTagSet.isNotCompressed())
            return StringUtils.hashCodeOf(Integer.valueOf(code));
        return StringUtils.hashCodeOf(Integer.valueOf(code)) + StringUtils.hashCodeOf((Object) label)
                + StringUtils.hashCodeOf((Object) extra) + StringUtils.hashCodeOf((Object) detail);
    }

    /**
     * The mode is read on every call, so entries kept in a hash-based collection must be compared
     * under the mode they were hashed under. Fields are checked in the order code, label, extra,
     * detail, and the first mismatch returns false.
     */
    @Override
    public boolean equals(Object obj) {
        // When set, only the code is compared
        boolean shortCheck = ReutersTagSet.isNotCompressed();
        if (obj == this)
            return true;
        if (!(obj instanceof ReutersEntry))
            return false;
        ReutersEntry other = (ReutersEntry) obj;
        boolean cres = StringUtils.objectsEqual(Integer.valueOf(code), Integer.valueOf(other.code));
        if (shortCheck)
            return cres;
        if (!cres)
            return false;
        cres = StringUtils.stringsEqual(label, other.label);
        if (!cres)
            return false;
        cres = StringUtils.stringsEqual(extra, other.extra);
        if (!cres)
            return false;
        return StringUtils.stringsEqual(detail, other.detail);
    }

    @Override
    public String toString() {
        // Unlike toCsv, null fields print here as "null".
        return "Marker: [" + code + "], [" + label + "], [" + extra + "], [" + detail + "]";
    }
}
