package jcolumn.portfolio;

import jutils.StringUtils;

/**
 * The position's share of the account, in percent.
 */
public final class PositionPercentColumn {

    private PositionPercentColumn() {
    }

    /** A percent value as the column shows it: 12.5 shows as "12.5%"; no value shows blank. */
    public static String format(double percent) {
        if (!StringUtils.isValid(percent)) {
            return "";
        }
        return StringUtils.formatNumber(percent, 0, 2, false) + "%";
    }
}
