package feature.activitymonitor;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * What an activity monitor shows: the orders, the trades or the portfolio. Each names the layout
 * its columns are kept in.
 */
public enum ActivityMonitorContentType {
    ORDERS(Tags.ORDERS),
    TRADES(Tags.RECENT_TRADES),
    PORTFOLIO(Tags.OPEN_PORTFOLIO);

    private final Tag sourceLayoutTag;

    ActivityMonitorContentType(Tag sourceLayoutTag) {
        this.sourceLayoutTag = sourceLayoutTag;
    }

    /** The tag the layout of this kind of monitor is named with. */
    public Tag getSourceLayoutTag() {
        return sourceLayoutTag;
    }
}
