package norrivio.attribs.ticketownership;

import jclient.Order;

/** The account data of an order the audit trail looks up: how the order came in and its accounts. */
public class OrderTimeQuery implements TicketOwnershipInfo
{
    private final OatsOrderTime.BlotterOrderType orderType;
    private final String origin;
    private final String userDefinedAccount;

    public OrderTimeQuery( OatsOrderTime.BlotterOrderType orderType, String origin, String userDefinedAccount )
    {
        this.orderType = orderType == null ? OatsOrderTime.BlotterOrderType.UNKNOWN : orderType;
        this.origin = origin == null ? "" : origin;
        this.userDefinedAccount = userDefinedAccount == null ? "" : userDefinedAccount;
    }

    /** The query of an order: desk orders are desk-routed, child orders nested, others unknown. */
    public static OrderTimeQuery of( Order order )
    {
        if ( order == null )
        {
            return new OrderTimeQuery( OatsOrderTime.BlotterOrderType.UNKNOWN, "", "" );
        }
        OatsOrderTime.BlotterOrderType type = order.isOmsOrder() ? OatsOrderTime.BlotterOrderType.DESK_ROUTED
                : order.isChild() ? OatsOrderTime.BlotterOrderType.NESTED : OatsOrderTime.BlotterOrderType.UNKNOWN;
        Object chosen = order.getAccountOverride();
        return new OrderTimeQuery( type, order.account(), chosen == null ? "" : chosen.toString() );
    }

    @Override
    public OatsOrderTime.BlotterOrderType getOrderType()
    {
        return orderType;
    }

    @Override
    public String getOrigin()
    {
        return origin;
    }

    @Override
    public String getUserDefinedAccount()
    {
        return userDefinedAccount;
    }
}
