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

    /** Whether the user may change the time in force at all; read-only display variants say no. */
    public boolean isEditable()
    {
        return isEnabled();
    }

    @Override
    public boolean isEditable( Order order, norrivio.Attributes attributes, syvivio.IbTypes types )
    {
        return isEditable() && super.isEditable( order, attributes, types );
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
