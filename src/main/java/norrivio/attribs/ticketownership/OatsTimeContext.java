package norrivio.attribs.ticketownership;

import trader.order.OrderKind;
import trader.order.entry.OrderEntry;

/** What an order time is written for: the entry the order was made in and what is done with the order. */
public class OatsTimeContext
{
    private final OrderEntry entry;
    private final OrderKind orderKind;

    public OatsTimeContext( OrderEntry entry, OrderKind orderKind )
    {
        this.entry = entry;
        this.orderKind = orderKind;
    }

    /** The entry the order was made in; null for orders made without one. */
    public OrderEntry getEntry()
    {
        return entry;
    }

    public OrderKind getOrderKind()
    {
        return orderKind;
    }
}
