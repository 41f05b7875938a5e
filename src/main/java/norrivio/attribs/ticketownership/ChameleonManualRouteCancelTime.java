package norrivio.attribs.ticketownership;

import feature.selector.SelectorCategory;

import trader.common.tag.Tag;
import trader.order.OrderKind;

/** The time a route was cancelled by hand on behalf of another desk. */
public class ChameleonManualRouteCancelTime extends OatsOrderTime
{
    public static final ChameleonManualRouteCancelTime INSTANCE = new ChameleonManualRouteCancelTime();

    public ChameleonManualRouteCancelTime()
    {
        // The server's FIX field for this time is not known here, so it is kept on the order only.
        super( -1, SelectorCategory.TIME, -1, new Tag( "Chameleon_Manual_Route_Cancel_Time" ) );
    }

    @Override
    protected boolean appliesToKind( OrderKind kind )
    {
        return kind == OrderKind.CANCEL;
    }
}
