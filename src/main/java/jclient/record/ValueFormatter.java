package jclient.record;

import jcolumn.UnrPnLColumn;

import jutils.StringUtils;

import talnozo.MarketRules;

/**
 * Writes a position's amounts (P&L, cost) as text, at a number of decimals or as precise as the
 * average cost display asks.
 */
public interface ValueFormatter {

    /** The value with the given number of decimals; empty for a missing value. */
    String format(double value, int precision);

    /** The value as precise as the average cost display shows it, else with two decimals. */
    default String format(double value, boolean precise) {
        return precise ? (StringUtils.isValid(value) ? StringUtils.formatPrecise(value) : "") : format(value, 2);
    }

    /**
     * A P&L as the state asks: the amount, its percent of the cost, or both as "amount (pct%)".
     * Without rules the amount has the given decimals, with rules it is written as they write
     * prices. No cost (0) leaves out the percent.
     */
    static String formatWithState(UnrPnLColumn.ShowState state, double cost, double value, int precision,
                                  MarketRules rules) {
        if (!StringUtils.isValid(value)) {
            return "";
        }
        String amount = rules != null ? rules.formatPrice(value) : StringUtils.formatNumber(value, precision, precision, true);
        String percent = cost == 0.0 || !StringUtils.isValid(cost) ? ""
                : StringUtils.formatNumber(value / Math.abs(cost) * 100.0, 2, 2, true) + "%";
        if (state == UnrPnLColumn.ShowState.SHOW_PERCENTAGE) {
            return percent;
        }
        if (state == UnrPnLColumn.ShowState.SHOW_BOTH && !percent.isEmpty()) {
            return amount + " (" + percent + ")";
        }
        return amount;
    }
}
