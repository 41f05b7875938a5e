package feature.activitymonitor.columns;

import app.portfolio.GreekFormatters;
import app.portfolio.GreekValueFormatter;

/**
 * Shared helpers of the portfolio view's greek columns.
 */
public final class PortfolioColumnHelper {

    /** Longest text a greek cell shows before it switches to the short integer form. */
    private static final int MAX_GREEK_LENGTH = 10;

    private PortfolioColumnHelper() {
        this(null);
    }

    /** The page (or other owner) whose columns show the values. */
    private final Object owner;

    private PortfolioColumnHelper(Object owner) {
        this.owner = owner;
    }

    /** A helper for the columns of the owner, e.g. a partition page showing a portfolio. */
    public static PortfolioColumnHelper create(Object owner) {
        return new PortfolioColumnHelper(owner);
    }

    public Object getOwner() {
        return owner;
    }

    /** The greek as the owner's cells show it; see formatGreek. */
    public String format(double value) {
        return formatGreek(value);
    }

    /**
     * The greek as the cell shows it: up to four decimals, or a short whole number when that is
     * too long; an empty text for a missing value (NaN or Double.MAX_VALUE).
     */
    static String formatGreek(double value) {
        return GreekValueFormatter.format(value, MAX_GREEK_LENGTH, GreekFormatters.DisplayMode.DEFAULT);
    }
}
