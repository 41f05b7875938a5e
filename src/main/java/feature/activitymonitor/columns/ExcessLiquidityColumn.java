package feature.activitymonitor.columns;

import jutils.StringUtils;

import trader.common.tag.Tags;

/** The excess liquidity value of an account and the text that explains it. */
public final class ExcessLiquidityColumn {

    private ExcessLiquidityColumn() {
    }

    /** What excess liquidity means, as shown in its tooltip. */
    public static String getDescription() {
        return Tags.UNIVERSAL_EXCESS_LIQUIDITY_TIP.text();
    }

    /** The tooltip of the excess liquidity column of the activity monitor, as html. */
    public static String getTooltip() {
        return StringUtils.toHtml(getDescription());
    }
}
