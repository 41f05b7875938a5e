package jclient.record;

import jcolumn.UnrPnLColumn;

import jutils.StringUtils;

/** Writes an unrealized P&L cell as its column's show state asks: amount, percent or both. */
public final class ShowStateFormatter {

    private ShowStateFormatter() {
    }

    /**
     * The amount with the given decimals, written by the position's formatter when there is one,
     * the percent with two decimals, or "amount (pct%)". Missing values are left out.
     */
    public static String format(UnrPnLColumn.ShowState state, double percent, double pnl, int precision,
            ValueFormatter formatter) {
        String amount = !StringUtils.isValid(pnl) ? ""
                : formatter != null ? formatter.format(pnl, precision) : StringUtils.formatNumber(pnl, precision, precision, true);
        String pct = !StringUtils.isValid(percent) ? "" : StringUtils.formatNumber(percent, 2, 2, true) + "%";
        if (state == UnrPnLColumn.ShowState.SHOW_PERCENTAGE) {
            return pct;
        }
        if (state == UnrPnLColumn.ShowState.SHOW_BOTH && !pct.isEmpty() && !amount.isEmpty()) {
            return amount + " (" + pct + ")";
        }
        return amount;
    }
}
