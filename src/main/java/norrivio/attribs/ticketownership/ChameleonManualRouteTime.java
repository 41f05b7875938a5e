package norrivio.attribs.ticketownership;

import feature.selector.SelectorCategory;

import trader.common.tag.Tags;
import trader.order.OrderKind;

/** The time an order was routed by hand on behalf of another desk. */
public class ChameleonManualRouteTime extends OatsOrderTime
{
    public static final ChameleonManualRouteTime INSTANCE = new ChameleonManualRouteTime();

    public ChameleonManualRouteTime()
    {
        // The server's FIX field for this time is not known here, so it is kept on the order only.
        super( -1, SelectorCategory.TIME, -1, Tags.CHAMELEON_MANUAL_ROUTE_TIME );
    }

    @Override
    protected boolean appliesToKind( OrderKind kind )
    {
        return OrderKind.isRouteKind( kind );
    }
}
