package norrivio;

import feature.selector.SelectorKind;

import jclient.Order;

import jfix.TwsEnum;

import syvivio.IbTypes;
import syvivio.SessionKind;

import talnozo.MarketRules;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * An attribute taking one of a fixed list of values, with a default. It is sent as the value's
 * key number; text may name a value by key, name or label.
 */
public abstract class EnumAttribute extends Attribute<TwsEnum>
{
    private final TwsEnum[] m_values;
    private final TwsEnum m_default;
    private TwsEnum m_value;

    protected EnumAttribute( TwsEnum[] values, TwsEnum defaultValue, int position, SessionKind sessionKind, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag )
    {
        super( position, sessionKind, selectorKind, fixTag, helpTopic, tag );
        m_values = values == null ? new TwsEnum[0] : values.clone();
        m_default = defaultValue;
    }

    public TwsEnum getValue()
    {
        return m_value;
    }

    /** Sets the value; null goes back to unset (the default). */
    public void setValue( TwsEnum value )
    {
        m_value = value;
    }

    public TwsEnum getDefaultValue()
    {
        return m_default;
    }

    /** Same as getDefaultValue. */
    public TwsEnum defaultValue()
    {
        return m_default;
    }

    /** The value chosen: the set one, else the default. */
    public TwsEnum selectedValue()
    {
        return getEffectiveValue();
    }

    /** The FIX field the value is journaled under. */
    public int journalKey()
    {
        return position;
    }

    /** True when the order's attributes hold a value of this attribute that is set. */
    public boolean isValueSet( Order order )
    {
        Attribute<?> held = order == null ? null : order.getAttributes().get( getClass() );
        return held != null && !held.isUnset();
    }

    /** The value, or the default where none is set. */
    public TwsEnum getEffectiveValue()
    {
        return m_value != null ? m_value : m_default;
    }

    /** Values the user may choose from. */
    public TwsEnum[] getAllowedValues()
    {
        return m_values.clone();
    }

    /** The values the user may choose from, as getAllowedValues gives them. */
    public TwsEnum[] values()
    {
        return getAllowedValues();
    }

    /** The values the attribute may take, as getAllowedValues gives them. */
    public TwsEnum[] getValues()
    {
        return getAllowedValues();
    }

    @Override
    public boolean isUnset()
    {
        return m_value == null;
    }

    @Override
    public boolean isDefault()
    {
        return m_value == null || m_value == m_default;
    }

    /** Whether the attribute belongs to cross orders. */
    public boolean isCrossAttribute()
    {
        return false;
    }

    public boolean isValid( Order order, Attributes attributes, IbTypes types )
    {
        return isApplicable( order, attributes, types );
    }

    public boolean isEditable( Order order, Attributes attributes, IbTypes types )
    {
        return isModifiable( order, attributes, types );
    }

    /** The allowed value the text names by key, name or label. */
    public TwsEnum parse( String text ) throws ValidationException
    {
        if ( text == null || text.trim().isEmpty() )
        {
            return null;
        }
        String t = text.trim();
        for ( TwsEnum v : m_values )
        {
            if ( v.toKeyString().equals( t ) || v.getName().equalsIgnoreCase( t ) || v.getLabel().equalsIgnoreCase( t ) )
            {
                return v;
            }
        }
        if ( m_default != null && ( m_default.toKeyString().equals( t ) || m_default.getName().equalsIgnoreCase( t ) ) )
        {
            return m_default;
        }
        throw new ValidationException( getDefaultTitle() + ": unknown value " + text );
    }

    @Override
    public boolean setFromString( String text, MarketRules rules, Order order ) throws ValidationException
    {
        TwsEnum old = m_value;
        m_value = parse( text );
        return old != m_value;
    }

    @Override
    public String fixValueOf( Order order )
    {
        return m_value == null ? null : m_value.toKeyString();
    }

    @Override
    public void appendValue( Order order, StringBuffer buf )
    {
        if ( position != -1 && m_value != null && m_value != m_default )
        {
            jfix.JournalHeader.appendIntField( buf, position, m_value.getKey() );
        }
    }

    @Override
    public boolean hasSameValue( Attribute other )
    {
        return other instanceof EnumAttribute && other.getClass() == getClass()
            && getEffectiveValue() == ( (EnumAttribute) other ).getEffectiveValue();
    }

    @Override
    public void copyFrom( Attribute<TwsEnum> other, MarketRules rules, Order order )
    {
        if ( other instanceof EnumAttribute )
        {
            m_value = ( (EnumAttribute) other ).m_value;
        }
    }

    @Override
    public String toDisplayString( Order order )
    {
        TwsEnum v = getEffectiveValue();
        return v == null ? null : v.toDisplayString();
    }

    @Override
    public String toString()
    {
        return getKey() + "=" + ( m_value == null ? "" : m_value.getName() );
    }
}
