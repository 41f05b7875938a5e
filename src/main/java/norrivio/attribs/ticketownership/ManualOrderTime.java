package norrivio.attribs.ticketownership;

import feature.selector.SelectorCategory;

import trader.common.tag.Tags;

/** The time the user took the order by hand, recorded when the order is sent. */
public class ManualOrderTime extends OatsOrderTime
{
    public static final ManualOrderTime INSTANCE = new ManualOrderTime();

    public ManualOrderTime()
    {
        // The server's FIX field for this time is not known here, so it is kept on the order only.
        super( -1, SelectorCategory.TIME, -1, Tags.MANUAL_ORDER_TIME_TITLE );
    }
}
