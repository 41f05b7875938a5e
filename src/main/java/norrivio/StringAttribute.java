/*
 * Holds one text value that setValue, setFromString and copyFrom write and that the getters, the
 * equality check and the display methods read. The subclass supplies the position, selector kind,
 * FIX tag and help topic through one of the three constructors.
 */
package norrivio;

import java.util.Objects;

import feature.selector.SelectorKind;

import jclient.Order;

import syvivio.SessionKind;

import talnozo.MarketRules;

import trader.common.tag.Tag;

/** A text attribute; null or empty text leaves it unset. */
public abstract class StringAttribute extends Attribute<String>
{
    /**
     * Null means unset; every write goes through setValue or copies another StringAttribute's
     * field, so it is never the empty string.
     */
    private String m_val;

    protected StringAttribute( int position, SessionKind sessionKind, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag )
    {
        super( position, sessionKind, selectorKind, fixTag, helpTopic, tag );
    }

    protected StringAttribute( int position, SessionKind sessionKind, SelectorKind selectorKind, int fixTag, String helpTopic )
    {
        super( position, sessionKind, selectorKind, fixTag, helpTopic, null );
    }

    protected StringAttribute( int position, String name, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag )
    {
        super( position, name, selectorKind, fixTag, helpTopic, tag );
    }

    public String getValue()
    {
        return m_val;
    }

    /** True when any text is accepted as value; attributes picked from a list say false. */
    public boolean allowsFreeText()
    {
        return false;
    }

    public String getStringValue()
    {
        return m_val;
    }

    public void setValue( String value )
    {
        m_val = value == null || value.isEmpty() ? null : value;
    }

    @Override
    public boolean isUnset()
    {
        return m_val == null;
    }

    @Override
    public boolean setFromString( String text, MarketRules rules, Order order )
    {
        // Trims before setValue, so all-blank text becomes "" and then null; the result says
        // whether the value changed, e.g. old "ABC" and text " ABC " give false.
        String old = m_val;
        setValue( text == null ? null : text.trim() );
        return !Objects.equals( old, m_val );
    }

    @Override
    public boolean hasSameValue( Attribute other )
    {
        // Needs the same concrete class, so two different subclasses holding equal text do not
        // match.
        return other instanceof StringAttribute && other.getClass() == getClass()
            && Objects.equals( m_val, ( (StringAttribute) other ).m_val );
    }

    @Override
    public void copyFrom( Attribute<String> other, MarketRules rules, Order order )
    {
        // Attributes of another kind leave the value unchanged.
        if ( other instanceof StringAttribute )
        {
            m_val = ( (StringAttribute) other ).m_val;
        }
    }

    @Override
    public String toDisplayString( Order order )
    {
        return m_val;
    }

    @Override
    public String toString()
    {
        // An unset value prints as the key followed by "=" and nothing after it.
        return getKey() + "=" + ( m_val == null ? "" : m_val );
    }
}
