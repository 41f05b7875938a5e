package feature.activitymonitor.columns;

import app.portfolio.GreekFormatters;
import app.portfolio.GreekValueFormatter;

/**
 * Shared helpers of the portfolio view's greek columns.
 */
final class PortfolioColumnHelper {

    /** Longest text a greek cell shows before it switches to the short integer form. */
    private static final int MAX_GREEK_LENGTH = 10;

    private PortfolioColumnHelper() {
    }

    /**
     * The greek as the cell shows it: up to four decimals, or a short whole number when that is
     * too long; an empty text for a missing value (NaN or Double.MAX_VALUE).
     */
    static String formatGreek(double value) {
        return GreekValueFormatter.format(value, MAX_GREEK_LENGTH, GreekFormatters.DisplayMode.DEFAULT);
    }
}
