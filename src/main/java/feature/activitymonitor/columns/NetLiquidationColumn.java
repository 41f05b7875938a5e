package feature.activitymonitor.columns;

import jutils.StringUtils;

import trader.common.tag.Tags;

/** The net liquidation value of an account and the text of its tooltip. */
public final class NetLiquidationColumn {

    /** Column id of the net liquidation value in the account columns. */
    public static final int COLUMN_ID = 2013;

    private NetLiquidationColumn() {
    }

    /** The tooltip of the net liquidation value, as html. */
    public static String getTooltipText() {
        return StringUtils.toHtml(Tags.NET_LIQUIDATION.text());
    }

    /** The tooltip of the net liquidation column of the activity monitor. */
    public static String getTooltip() {
        return getTooltipText();
    }
}
