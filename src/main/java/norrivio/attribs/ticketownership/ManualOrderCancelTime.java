package norrivio.attribs.ticketownership;

import feature.selector.SelectorCategory;

import trader.common.tag.Tag;
import trader.order.OrderKind;

/** The time the user cancelled the order by hand. */
public class ManualOrderCancelTime extends OatsOrderTime
{
    public static final ManualOrderCancelTime INSTANCE = new ManualOrderCancelTime();

    /** The instance callers ask whether an order's cancel time has passed. */
    public static final ManualOrderCancelTime cancelTime = INSTANCE;

    public ManualOrderCancelTime()
    {
        // The server's FIX field for this time is not known here, so it is kept on the order only.
        super( -1, SelectorCategory.TIME, -1, new Tag( "Manual_Order_Cancel_Time" ) );
    }

    @Override
    protected boolean appliesToKind( OrderKind kind )
    {
        return kind == OrderKind.CANCEL;
    }

    /** True when the cancel time held for the order lies in the past. */
    public boolean isExpired( jclient.Order order )
    {
        ManualOrderCancelTime held = order == null ? null : order.attributes().get( ManualOrderCancelTime.class );
        jutils.CalendarDate time = held == null ? null : held.getDate();
        return time != null && time != jutils.CalendarDate.NONE && time.getTimeInMillis() < System.currentTimeMillis();
    }
}
