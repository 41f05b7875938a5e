package pelbetec;

import trader.common.tag.Tag;

/**
 * The create-order action of route tickets: the order made from it is a ticket routed on to a
 * destination rather than a plain new order.
 */
public class RouteTicketAction extends CreateOrderAction
{
    public RouteTicketAction()
    {
        super( new Tag( "Route_Ticket" ) );
    }

    public RouteTicketAction( Tag tag )
    {
        super( tag );
    }

    /** The kind of the orders the action makes. */
    public trader.order.OrderKind getOrderKind()
    {
        return trader.order.OrderKind.ROUTE_TICKET;
    }
}
