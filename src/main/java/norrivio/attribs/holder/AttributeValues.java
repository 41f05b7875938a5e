package norrivio.attribs.holder;

import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;
import jfix.FieldFormatter;

import jutils.StringUtils;

import norrivio.Attributes;

import syvivio.OrderType;

/**
 * Reads values an order will carry: a value set in the attributes wins over the order's own.
 */
public final class AttributeValues
{
    private AttributeValues()
    {
    }

    /** The order type code from the attributes' order type holder, else from the order. */
    public static String orderTypeCode( Order order, Attributes values )
    {
        OrderTypeHolder holder = values == null ? null : values.find( OrderTypeHolder.class );
        String code = holder == null ? null : holder.getValue();
        if ( StringUtils.isEmpty( code ) && order != null )
        {
            code = order.getOrderTypeCode();
        }
        return code;
    }

    /** The order type the order will have; null where none is known. */
    public static OrderType orderType( Order order, Attributes values )
    {
        String code = orderTypeCode( order, values );
        return StringUtils.isEmpty( code ) ? null : OrderType.fromString( code );
    }

    /** The order type of the order's first attached child; null when it has none. */
    /**
     * Puts the order type chosen for the slot (e.g. ENTRY, the entry form) into the values, so the
     * checks read it ahead of the order's own; the fallback code applies where none is chosen, and
     * '0' stands for none.
     */
    public static void put( Attributes values, OrderType slot, String code, char fallback )
    {
        String type = !StringUtils.isEmpty( code ) ? code : fallback != '0' ? String.valueOf( fallback ) : null;
        if ( values == null || slot == null || type == null )
        {
            return;
        }
        OrderTypeHolder holder = new OrderTypeHolder();
        holder.setValue( type );
        values.add( holder );
    }

    /** The order type the order will have, as orderType; NONE where none is known. */
    public static OrderType b( Order order, Attributes values )
    {
        OrderType type = orderType( order, values );
        return type == null ? OrderType.NONE : type;
    }

    public static OrderType childOrderType( Order order, Attributes values )
    {
        Order child = order == null ? null : order.getChild();
        return child == null ? null : orderType( child, null );
    }

    /** The time in force from the attributes' holder, else from the order. */
    public static String timeInForce( Order order, Attributes values )
    {
        TIFHolder holder = values == null ? null : values.find( TIFHolder.class );
        String tif = holder == null ? null : holder.getValue();
        if ( StringUtils.isEmpty( tif ) && order != null )
        {
            tif = order.getTimeInForce();
        }
        return tif;
    }

    /** The FIX time in force code (tag 59) the order will carry: '0' DAY, '1' GTC ... '6' GTD. */
    public static char typeCode( Order order, Attributes values )
    {
        return FieldFormatter.nameToCode( timeInForce( order, values ) );
    }

    /** First letter of the order type code the order is sent with; 0 where it has none. */
    public static char getChar( Order order, Attributes values )
    {
        String code = orderTypeCode( order, values );
        return code == null || code.isEmpty() ? 0 : code.charAt( 0 );
    }

    /** The order type the order will have, as orderType. */
    public static OrderType getOrderType( Order order, Attributes values )
    {
        return orderType( order, values );
    }

    /** The order type code the order will be sent with, as text; "" where none. */
    public static String getText( Order order, Attributes values )
    {
        String code = orderTypeCode( order, values );
        return code == null ? "" : code;
    }

    /** The side the order will have: a custom side held in the values, else the order's own. */
    public static char getSide( Order order, Attributes values )
    {
        if ( values != null && values.hasCustomSide() )
        {
            return values.getCustomSide().getSide();
        }
        return order == null ? 0 : order.getSide();
    }

    /** The origin code (capacity) the order is sent with; 0 where none is set. */
    public static char originCode( Order order, Attributes values )
    {
        return order == null ? 0 : order.getCode();
    }

    /** The currency the attributes name, else the order's. */
    public static String getCurrency( Order order, Attributes values )
    {
        String currency = values == null ? null : values.currency();
        if ( StringUtils.isEmpty( currency ) && order != null )
        {
            currency = order.getCurrency();
        }
        return currency;
    }

    /** The destination the attributes hold for the order; null where they hold none. */
    public static feature.destination.Destination getDestination( Attributes values )
    {
        return values == null ? null : values.getDestination();
    }

    /** The exchange from the attributes' holder, else the order's. */
    public static String exchange( Order order, Attributes values )
    {
        ExchangeHolder holder = values == null ? null : values.find( ExchangeHolder.class );
        String exchange = holder == null ? null : holder.getValue();
        if ( StringUtils.isEmpty( exchange ) && order != null )
        {
            exchange = order.getExchange();
        }
        return exchange;
    }

    /** The exchange from the attributes' holder, else the contract's. */
    public static String exchange( Contract2 contract, Attributes values )
    {
        ExchangeHolder holder = values == null ? null : values.find( ExchangeHolder.class );
        String exchange = holder == null ? null : holder.getValue();
        if ( StringUtils.isEmpty( exchange ) && contract != null )
        {
            exchange = contract.getExchange();
        }
        return exchange;
    }

    /** The one-letter security type code the order will carry: the first letter of its FIX type, '?' where none is known. */
    public static char secType( Order order, Attributes values )
    {
        return secTypeCode( order == null ? null : order.getSecType() );
    }

    /** The one-letter code of a security type: the first letter of its FIX code, '?' for an unknown type. */
    public static char secTypeCode( ColumnFilter type )
    {
        if ( type == null || !type.isKnown() || StringUtils.isEmpty( type.getFixCode() ) )
        {
            return '?';
        }
        return type.getFixCode().charAt( 0 );
    }
}
