package jfix;

/** One tag of a FIX message with its value, e.g. 55=IBM. */
public class FixItem {
    private final int tag;
    private final String value;

    public FixItem(int tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    /** Reads "tag=value"; a piece without '=' keeps an empty value. */
    public static FixItem parse(String piece) {
        int eq = piece.indexOf('=');
        String tagText = eq < 0 ? piece : piece.substring(0, eq);
        return new FixItem(Integer.parseInt(tagText.trim()), eq < 0 ? "" : piece.substring(eq + 1));
    }

    public int getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return tag + "=" + value;
    }
}
