package norrivio.attribs.holder;

import jclient.Order;

/** The exchange (destination) an order is routed to. */
public class ExchangeHolder extends HolderAttribute<String>
{
    public static final ExchangeHolder INSTANCE = new ExchangeHolder();
    public static final ExchangeHolder KEY = INSTANCE;
    public static final ExchangeHolder EXCHANGE = INSTANCE;

    public ExchangeHolder()
    {
        super( String.class, -1, null );
    }

    @Override
    public void readFrom( Order order )
    {
        String e = order == null ? null : order.getExchange();
        setValue( e == null || e.isEmpty() ? null : e );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null && getValue() != null )
        {
            order.setExchange( getValue() );
        }
    }
}
