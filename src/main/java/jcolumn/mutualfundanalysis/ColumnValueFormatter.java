package jcolumn.mutualfundanalysis;

import java.text.DecimalFormat;

/**
 * Number formats of the fund analysis columns.
 */
public enum ColumnValueFormatter {
    /** Two decimals, e.g. "0.75". */
    DEFAULT("#,##0.00", false),
    /** A percent with one decimal, e.g. "12.3%". */
    PCT1D("#,##0.0", true),
    /** A percent with two decimals, e.g. "-4.25%". */
    PCTDY("#,##0.00", true),
    /** A percent with up to three decimals, e.g. "0.125%". */
    PCTUT3D("#,##0.###", true),
    /** A price with two to four decimals, e.g. "101.2575". */
    PRICE("#,##0.00##", false);

    private final String pattern;
    private final boolean percent;

    ColumnValueFormatter(String pattern, boolean percent) {
        this.pattern = pattern;
        this.percent = percent;
    }

    /** The value as text; a percent value is a fraction, shown times 100 (0.123 as 12.3%). */
    public String format(double value) {
        return new DecimalFormat(percent ? pattern + "%" : pattern).format(value);
    }
}
