package norrivio.attribs.ticketownership;

import feature.selector.SelectorCategory;

import trader.common.tag.Tag;
import trader.order.OrderKind;

/** The time an order was cancelled by hand on behalf of another desk. */
public class ChameleonManualOrderCancelTime extends OatsOrderTime
{
    public static final ChameleonManualOrderCancelTime INSTANCE = new ChameleonManualOrderCancelTime();

    public ChameleonManualOrderCancelTime()
    {
        // The server's FIX field for this time is not known here, so it is kept on the order only.
        super( -1, SelectorCategory.TIME, -1, new Tag( "Chameleon_Manual_Order_Cancel_Time" ) );
    }

    @Override
    protected boolean appliesToKind( OrderKind kind )
    {
        return kind == OrderKind.CANCEL;
    }
}
