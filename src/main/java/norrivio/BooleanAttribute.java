package norrivio;

import feature.selector.SelectorKind;

import jclient.Order;

import syvivio.SessionKind;

import talnozo.MarketRules;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/** An attribute that is on or off; unset until set either way. */
public abstract class BooleanAttribute extends Attribute<Boolean> implements ToggleAttribute
{
    private Boolean m_val;

    protected BooleanAttribute( int position, SessionKind sessionKind, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag )
    {
        super( position, sessionKind, selectorKind, fixTag, helpTopic, tag );
    }

    protected BooleanAttribute( int position, String name, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag )
    {
        super( position, name, selectorKind, fixTag, helpTopic, tag );
    }

    /** The value; false where unset. */
    public boolean getValue()
    {
        return m_val != null && m_val;
    }

    public void setValue( boolean value )
    {
        m_val = value;
    }

    /** The value the order holds for this attribute: false where the order does not carry it. */
    public boolean getBoolean( Order order )
    {
        Object value = order == null ? null : order.getAttributes().get( getClass() );
        if ( value instanceof BooleanAttribute )
        {
            return ( (BooleanAttribute) value ).getValue();
        }
        return value instanceof Boolean ? (Boolean) value : value != null;
    }

    public boolean booleanValue()
    {
        return getValue();
    }

    public boolean getBooleanValue()
    {
        return booleanValue();
    }

    public void setBooleanValue( boolean value )
    {
        setValue( value );
    }

    /** Clears the value. */
    public void unset()
    {
        m_val = null;
    }

    @Override
    public boolean isUnset()
    {
        return m_val == null;
    }

    /** Whether new orders have the attribute on where no preset says otherwise. */
    public boolean isEnabledByDefault()
    {
        return false;
    }

    /** Whether the user may switch the attribute on the order. */
    public boolean isEditable()
    {
        return true;
    }

    /** The effective value: the one set, else the default. */
    public boolean isOn()
    {
        return m_val != null ? m_val : isEnabledByDefault();
    }

    @Override
    public boolean hasSameValue( Attribute other )
    {
        return other instanceof BooleanAttribute && other.getClass() == getClass()
            && java.util.Objects.equals( m_val, ( (BooleanAttribute) other ).m_val );
    }

    @Override
    public void copyFrom( Attribute<Boolean> other, MarketRules rules, Order order )
    {
        if ( other instanceof BooleanAttribute )
        {
            m_val = ( (BooleanAttribute) other ).m_val;
        }
    }

    @Override
    public String toDisplayString( Order order )
    {
        return m_val == null ? null : m_val.toString();
    }

    /** FIX and journal carry booleans as "1" and "0"; text also takes true/false, yes/no and Y/N. */
    @Override
    public String fixValueOf( Order order )
    {
        return m_val == null ? null : m_val ? "1" : "0";
    }

    @Override
    public void appendValue( Order order, StringBuffer buf )
    {
        if ( position != -1 && m_val != null )
        {
            jfix.JournalHeader.appendBoolean( buf, position, m_val );
        }
    }

    @Override
    public boolean setFromString( String text, MarketRules rules, Order order ) throws ValidationException
    {
        Boolean old = m_val;
        m_val = parse( text );
        return !java.util.Objects.equals( old, m_val );
    }

    /** The boolean of the text; null for blank text. */
    public static Boolean parse( String text ) throws ValidationException
    {
        String t = text == null ? "" : text.trim();
        if ( t.isEmpty() )
        {
            return null;
        }
        switch ( t.toLowerCase() )
        {
            case "1":
            case "true":
            case "y":
            case "yes":
                return Boolean.TRUE;
            case "0":
            case "false":
            case "n":
            case "no":
                return Boolean.FALSE;
            default:
                throw new ValidationException( "Not a yes/no value: " + text );
        }
    }

    @Override
    public String toString()
    {
        return getKey() + "=" + ( m_val == null ? "" : m_val );
    }
}
