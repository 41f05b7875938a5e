package norrivio.attribs.holder;

import java.util.Objects;

import feature.selector.SelectorKind;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

import syvivio.OrderType;

import trader.common.tag.Tag;

/** The order type code of an order ("LMT", "MKT", "STP"...). */
public class OrderTypeHolder extends HolderAttribute<String>
{
    /** Order type of orders that name none. */
    public static final String DEFAULT_TYPE = "LMT";

    public static final OrderTypeHolder INSTANCE = new OrderTypeHolder();
    /** The attribute key of the order type. */
    public static final OrderTypeHolder KEY = INSTANCE;

    private OrderType m_type;
    private SelectorKind m_feature;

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

    /** The order type held; the type set last when the code still matches it, else the type of the code. */
    public OrderType Q()
    {
        String code = getValue();
        if ( m_type != null && Objects.equals( m_type.getCode(), code ) )
        {
            return m_type;
        }
        return code == null ? null : OrderType.fromName( code );
    }

    /** Holds the order type, by its code. */
    public void a( OrderType type )
    {
        m_type = type;
        setValue( type == null ? null : type.getCode() );
    }

    /** Lists the holder under the selector feature; null keeps the default one. */
    public void a( SelectorKind feature )
    {
        m_feature = feature;
    }

    @Override
    public SelectorKind p()
    {
        return m_feature != null ? m_feature : super.p();
    }

    /** Takes the order's type. */
    public void a( Order order )
    {
        readFrom( order );
    }

    /** Writes the type held into the order. */
    public void b( Order order )
    {
        writeTo( order );
    }

    /** Whether the value is not the order type held. */
    protected boolean e( Object value )
    {
        return value instanceof OrderType ? value != Q() : !Objects.equals( value, getValue() );
    }

    /** Switched on, the holder keeps its type or takes the default one; switched off, it holds none. */
    public void a( boolean on )
    {
        if ( !on )
        {
            a( (OrderType) null );
        }
        else if ( Q() == null )
        {
            a( OrderType.fromName( DEFAULT_TYPE ) );
        }
    }

    /** Whether the holder is switched on: it holds a type. */
    public boolean d_5()
    {
        return Q() != null;
    }

    /** A copy of the holder with the same type. */
    public Object c_5()
    {
        return copy();
    }

    /** Whether the type held is offered in the session: its feature, and the holder's, are switched on. */
    public boolean f()
    {
        ClientContext client = context();
        if ( client == null || client.aj() == null )
        {
            return true;
        }
        OrderType type = Q();
        if ( type != null && !client.aj().b().a( type ) )
        {
            return false;
        }
        return m_feature == null || client.aj().b( m_feature );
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
