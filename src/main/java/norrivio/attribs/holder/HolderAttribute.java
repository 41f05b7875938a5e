package norrivio.attribs.holder;

import java.util.Map;
import java.util.Objects;

import jclient.Order;

import norrivio.Attribute;
import norrivio.AttributeHolder;

import talnozo.MarketRules;

import trader.common.tag.Tag;

/**
 * An attribute holding one value of an order. By default the value is kept in the order's
 * attribute map under the holder's class; holders of the order's own fields (price, side, time
 * in force...) read and write those instead.
 */
public abstract class HolderAttribute<T> extends Attribute<T> implements AttributeHolder, OrderBoundAttribute
{
    private final Class<T> m_valueType;
    private T m_value;

    protected HolderAttribute( Class<T> valueType, int position, Tag tag )
    {
        super( position, (String) null, null, -1, null, tag );
        m_valueType = valueType;
    }

    @Override
    public T getValue()
    {
        return m_value;
    }

    @Override
    public Class<T> getValueType()
    {
        return m_valueType;
    }

    /** Sets the value; values of another class are refused. */
    @Override
    public void setValue( Object value )
    {
        if ( value != null && !m_valueType.isInstance( value ) )
        {
            throw new IllegalArgumentException( getKey() + " takes " + m_valueType.getSimpleName() + ", not " + value.getClass().getSimpleName() );
        }
        m_value = m_valueType.cast( value );
    }

    @Override
    public boolean isUnset()
    {
        return m_value == null;
    }

    /** Takes the value from the order. */
    public void loadFrom( Order order )
    {
        readFrom( order );
    }

    /** Puts the value into the order. */
    public void storeTo( Order order )
    {
        writeTo( order );
    }

    /** Reads the value the order's attribute map holds under the holder's class. */
    public void readFrom( Order order )
    {
        Map<Object, Object> map = order == null ? null : order.getAttributeMap();
        Object v = map == null ? null : map.get( getClass() );
        m_value = m_valueType.isInstance( v ) ? m_valueType.cast( v ) : null;
    }

    /** Writes the value into the order's attribute map under the holder's class. */
    public void writeTo( Order order )
    {
        Map<Object, Object> map = order == null ? null : order.getAttributeMap();
        if ( map == null )
        {
            return;
        }
        if ( m_value == null )
        {
            map.remove( getClass() );
        }
        else
        {
            map.put( getClass(), m_value );
        }
    }

    @Override
    public boolean hasSameValue( norrivio.Attribute other )
    {
        return other instanceof HolderAttribute && other.getClass() == getClass()
            && Objects.equals( m_value, ( (HolderAttribute<?>) other ).m_value );
    }

    @Override
    public void copyFrom( Attribute<T> other, MarketRules rules, Order order )
    {
        if ( other instanceof HolderAttribute )
        {
            setValue( ( (HolderAttribute<?>) other ).m_value );
        }
    }

    @Override
    public String toDisplayString( Order order )
    {
        return m_value == null ? null : m_value.toString();
    }

    @Override
    public String toString()
    {
        return getKey() + "=" + ( m_value == null ? "" : m_value );
    }
}
