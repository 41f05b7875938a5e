package norrivio.attribs.holder;

import jclient.Order;

import jutils.StringUtils;

import trader.common.tag.Tag;

/** The order type code of an order ("LMT", "MKT", "STP"...). */
public class OrderTypeHolder extends HolderAttribute<String>
{
    /** Order type of orders that name none. */
    public static final String DEFAULT_TYPE = "LMT";

    public static final OrderTypeHolder INSTANCE = new OrderTypeHolder();
    /** The attribute key of the order type. */
    public static final OrderTypeHolder KEY = INSTANCE;

    public OrderTypeHolder()
    {
        super( String.class, -1, null );
    }

    protected OrderTypeHolder( Tag tag )
    {
        super( String.class, -1, tag );
    }

    /** Gives the order the default order type where it has none. */
    public static void applyDefault( Order order )
    {
        if ( order != null && StringUtils.isEmpty( order.getOrderTypeCode() ) )
        {
            order.setOrderTypeCode( DEFAULT_TYPE );
        }
    }

    @Override
    public void readFrom( Order order )
    {
        setValue( order == null ? null : order.getOrderTypeCode() );
    }

    @Override
    public void writeTo( Order order )
    {
        if ( order != null && getValue() != null )
        {
            order.setOrderTypeCode( getValue() );
        }
    }
}
