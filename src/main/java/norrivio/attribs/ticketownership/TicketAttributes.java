package norrivio.attribs.ticketownership;

import jclient.Order;

import norrivio.Attributes;

/**
 * The order times and account data of an order as its entry holds them: the entry order's
 * attributes, with how the order came in and its accounts for the audit trail.
 */
public class TicketAttributes extends OrderTimeQuery
{
    private final Attributes attributes;

    public TicketAttributes( Order order )
    {
        this( order, OrderTimeQuery.of( order ) );
    }

    private TicketAttributes( Order order, OrderTimeQuery query )
    {
        super( query.getOrderType(), query.getOrigin(), query.getUserDefinedAccount() );
        this.attributes = order != null ? order.attributes() : null;
    }

    /** The attributes of the entry's order; null when the entry has no order. */
    public Attributes getAttributes()
    {
        return attributes;
    }

    /** How the order came in; the same as getOrderType. */
    public OatsOrderTime.BlotterOrderType getOrderSpec()
    {
        return getOrderType();
    }

    /** True when a time of the kind is held. */
    public boolean holds( OatsOrderTime time )
    {
        return attributes != null && time != null && attributes.hasValue( time );
    }
}
