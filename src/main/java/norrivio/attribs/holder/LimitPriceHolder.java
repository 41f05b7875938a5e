package norrivio.attribs.holder;

import jclient.Order;

/** The limit price of an order; unset (NaN on the order) as null. */
public class LimitPriceHolder extends HolderAttribute<Double>
{
    public static final LimitPriceHolder INSTANCE = new LimitPriceHolder();
    public static final LimitPriceHolder KEY = INSTANCE;
    public static final LimitPriceHolder ATTRIBUTE = INSTANCE;

    public LimitPriceHolder()
    {
        super( Double.class, -1, null );
    }

    @Override
    public void readFrom( Order order )
    {
        double p = order == null ? Double.NaN : order.getLimitPrice();
        setValue( Double.isNaN( p ) || p == Double.MAX_VALUE ? null : p );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null )
        {
            order.setLimitPrice( getValue() == null ? Double.NaN : getValue() );
        }
    }
}
