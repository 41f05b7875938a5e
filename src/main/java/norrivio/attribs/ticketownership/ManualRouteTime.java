package norrivio.attribs.ticketownership;

import feature.selector.SelectorCategory;

import trader.common.tag.Tag;
import trader.order.OrderKind;

/** The time the user routed the order by hand. */
public class ManualRouteTime extends OatsOrderTime
{
    public static final ManualRouteTime INSTANCE = new ManualRouteTime();

    public ManualRouteTime()
    {
        // The server's FIX field for this time is not known here, so it is kept on the order only.
        super( -1, SelectorCategory.TIME, -1, new Tag( "Manual_Route_Time" ) );
    }

    @Override
    protected boolean appliesToKind( OrderKind kind )
    {
        return OrderKind.isRouteKind( kind );
    }
}
