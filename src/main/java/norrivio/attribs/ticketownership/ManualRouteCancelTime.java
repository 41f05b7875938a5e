package norrivio.attribs.ticketownership;

import feature.selector.SelectorCategory;

import trader.common.tag.Tag;
import trader.order.OrderKind;

/** The time the user cancelled a route by hand. */
public class ManualRouteCancelTime extends OatsOrderTime
{
    public static final ManualRouteCancelTime INSTANCE = new ManualRouteCancelTime();

    public ManualRouteCancelTime()
    {
        // The server's FIX field for this time is not known here, so it is kept on the order only.
        super( -1, SelectorCategory.TIME, -1, new Tag( "Manual_Route_Cancel_Time" ) );
    }

    @Override
    protected boolean appliesToKind( OrderKind kind )
    {
        return kind == OrderKind.CANCEL;
    }
}
