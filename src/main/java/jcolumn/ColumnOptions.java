package jcolumn;

/**
 * Display options a column passes to its text formatting: whether values are shown formatted
 * (grouped digits, units) or raw.
 */
public class ColumnOptions {

    /** Formatted values, the normal table display. */
    public static final ColumnOptions FORMATTED = new ColumnOptions(true);

    /** Raw values, as exported or copied. */
    public static final ColumnOptions RAW = new ColumnOptions(false);

    private final boolean formatted;

    public ColumnOptions(boolean formatted) {
        this.formatted = formatted;
    }

    public boolean isFormatted() {
        return formatted;
    }

    public static ColumnOptions of(boolean formatted) {
        return formatted ? FORMATTED : RAW;
    }
}
