package norrivio.attribs.holder;

import jclient.Order;

import trader.common.tag.Tag;

/** The time in force of an order ("DAY", "GTC", "IOC"...). */
public class TIFHolder extends HolderAttribute<String>
{
    public static final TIFHolder INSTANCE = new TIFHolder();
    public static final TIFHolder KEY = INSTANCE;

    public TIFHolder()
    {
        super( String.class, -1, null );
    }

    protected TIFHolder( Tag tag )
    {
        super( String.class, -1, tag );
    }

    /** Whether the order has a time in force set. */
    public static boolean isPresent( Order order )
    {
        return order != null && order.getTimeInForce() != null && !order.getTimeInForce().isEmpty();
    }

    @Override
    public void readFrom( Order order )
    {
        setValue( order == null ? null : order.getTimeInForce() );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null && getValue() != null )
        {
            order.setTimeInForce( getValue() );
        }
    }
}
