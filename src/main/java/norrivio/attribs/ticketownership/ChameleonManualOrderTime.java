package norrivio.attribs.ticketownership;

import feature.selector.SelectorCategory;

import trader.common.tag.Tag;

/** The time a hand-taken order was taken on behalf of another desk, recorded when the order is sent. */
public class ChameleonManualOrderTime extends OatsOrderTime
{
    public static final ChameleonManualOrderTime INSTANCE = new ChameleonManualOrderTime();

    public ChameleonManualOrderTime()
    {
        // The server's FIX field for this time is not known here, so it is kept on the order only.
        super( -1, SelectorCategory.TIME, -1, new Tag( "Chameleon_Manual_Order_Time" ) );
    }
}
