package feature.activitymonitor.columns;

import jutils.StringUtils;

import trader.common.tag.Tags;

/** The total cash balance of an account and the text of its tooltip. */
public final class TotalCashColumn {

    private TotalCashColumn() {
    }

    /** The tooltip of the total cash balance, as html. */
    public static String getTooltipText() {
        return StringUtils.toHtml(Tags.TOTAL_CASH_BALANCE.text());
    }
}
