/*
 * Moves an order's auxiliary price to and from this attribute as a nullable Double: readFrom turns
 * an unset price into null, and writeTo turns null back into NaN.
 */
package norrivio.attribs.holder;

import jclient.Order;

/** The stop (auxiliary) price of an order; unset (NaN on the order) as null. */
public class StopPriceHolder extends HolderAttribute<Double>
{
    public static final StopPriceHolder INSTANCE = new StopPriceHolder();
    public static final StopPriceHolder KEY = INSTANCE;
    public static final StopPriceHolder STOP_PRICE = INSTANCE;

    public StopPriceHolder()
    {
        super( Double.class, -1, null );
    }

    @Override
    public void readFrom( Order order )
    {
        double p = order == null ? Double.NaN : order.getAuxPrice();
        // NaN and Double.MAX_VALUE both read as null, and writeTo stores null as NaN, so a
        // MAX_VALUE price comes back as NaN after a round trip.
        setValue( Double.isNaN( p ) || p == Double.MAX_VALUE ? null : p );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null )
        {
            order.setAuxPrice( getValue() == null ? Double.NaN : getValue() );
        }
    }
}
