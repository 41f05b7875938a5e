package jcolumn.spreadscanner;

import java.text.DecimalFormat;

/**
 * Number formats of the spread scanner columns and strategy fields.
 */
public enum ColumnValueFormatter {
    /** A money amount with two decimals, e.g. "1,250.00". */
    AMOUNT("#,##0.00", false),
    /** A whole number, e.g. "1,250". */
    INT("#,##0", false),
    /** A percent with two decimals, e.g. "12.50%". */
    PCT("#,##0.00", true);

    private final String pattern;
    private final boolean percent;

    ColumnValueFormatter(String pattern, boolean percent) {
        this.pattern = pattern;
        this.percent = percent;
    }

    /** The value as text; a percent value is already in percent (12.5 for 12.5%). */
    public String format(double value) {
        String text = new DecimalFormat(pattern).format(value);
        return percent ? text + "%" : text;
    }
}
