/*
 * Holds a whole number attribute in an int, where Integer.MAX_VALUE stands for unset, and a fixed
 * optional flag decides whether unset passes validation. Text typed by a user goes through
 * setFromText: it is parsed by parseValue (which delegates to a), checked by applyValue and
 * validateValue, and only then stored and marked modified. setFromString parses and stores without
 * those checks and reports whether the value changed. Display, journal and toString output all
 * skip an unset value.
 */
package norrivio;

import feature.selector.SelectorKind;

import jclient.Order;

import jutils.StringUtils;

import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.MarketRules;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/** A whole number attribute; Integer.MAX_VALUE marks it unset. */
public abstract class IntegerAttribute extends Attribute<Integer>
{
    /**
     * New attributes start unset until a value is set, parsed or copied.
     */
    private int m_val = Integer.MAX_VALUE;
    private final boolean m_optional;

    protected IntegerAttribute( int position, String name, SelectorKind selectorKind, int fixTag, boolean optional, String helpTopic, Tag tag )
    {
        super( position, name, selectorKind, fixTag, helpTopic, tag );
        m_optional = optional;
    }

    protected IntegerAttribute( int position, SessionKind sessionKind, SelectorKind selectorKind, int fixTag, boolean optional, String helpTopic, Tag tag )
    {
        super( position, sessionKind, selectorKind, fixTag, helpTopic, tag );
        m_optional = optional;
    }

    public int getValue()
    {
        return m_val;
    }

    public int getIntValue()
    {
        return m_val;
    }

    public int intValue()
    {
        return m_val;
    }

    /** Same as getValue. */
    public int c_5()
    {
        return m_val;
    }

    public void setValue( int value )
    {
        m_val = value;
    }

    public void setIntValue( int value )
    {
        setValue( value );
    }

    /** Checks a value for the order; an unset value is refused unless the attribute is optional. */
    public void validate( int value, Order order, OrderType type ) throws ValidationException
    {
        if ( value == Integer.MAX_VALUE && !m_optional )
        {
            throw new ValidationException( getLabel().text() + " " + trader.common.tag.Tags.REQUIRED.text() );
        }
    }

    @Override
    public boolean isUnset()
    {
        return m_val == Integer.MAX_VALUE;
    }

    /** Optional attributes may be left blank on an order. */
    public boolean isOptional()
    {
        return m_optional;
    }

    /** Whether the attribute applies to cross orders. */
    public boolean isCrossApplicable()
    {
        return false;
    }

    /** The whole number of the text; Integer.MAX_VALUE for blank text. */
    public int parseValue( String text, Order order ) throws ValidationException
    {
        return a( text, order );
    }

    /** Same as parseValue; subclasses parse their way. */
    public int a( String text, Order order ) throws ValidationException
    {
        String t = text == null ? "" : text.trim();
        if ( StringUtils.isEmpty( t ) )
        {
            // Blank or null text maps to the unset marker, so validation later decides whether
            // blank is allowed.
            return Integer.MAX_VALUE;
        }
        try
        {
            // "  42 " is trimmed and gives 42. The text "2147483647" parses to Integer.MAX_VALUE,
            // so it reads back as unset.
            return Integer.parseInt( t );
        }
        catch ( NumberFormatException e )
        {
            // Non-numeric or out-of-int-range text such as "3000000000" raises
            // NumberFormatException, which is rethrown here as a ValidationException carrying the
            // exception's text.
            throw new ValidationException( e.toString() );
        }
    }

    /** Checks a value for the order before it is taken, as validateValue. */
    public void applyValue( int value, Order order, OrderType orderType ) throws ValidationException
    {
        validateValue( value, order, orderType );
    }

    /** Checks a value for the order of the type; subclasses add their range checks. */
    public void validateValue( int value, Order order, OrderType orderType ) throws ValidationException
    {
        if ( value == Integer.MAX_VALUE && !m_optional )
        {
            throw new ValidationException( getDefaultTitle() + " is required" );
        }
    }

    @Override
    public void setFromText( String text, Order order, OrderType orderType ) throws ValidationException
    {
        // Parsing and validation run before assignment, so a failure leaves the old value and the
        // modified flag untouched.
        int value = parseValue( text, order );
        applyValue( value, order, orderType );
        m_val = value;
        setModified( true );
    }

    @Override
    public boolean setFromString( String text, MarketRules rules, Order order ) throws ValidationException
    {
        int old = m_val;
        m_val = parseValue( text, order );
        // Returns true only when the parsed number differs from the previous one; unset to unset
        // counts as unchanged.
        return m_val != old;
    }

    @Override
    public boolean hasSameValue( Attribute other )
    {
        // Requires the exact same class, so two different subclasses holding equal numbers do not
        // match. Two unset attributes do match.
        return other instanceof IntegerAttribute && other.getClass() == getClass() && ( (IntegerAttribute) other ).m_val == m_val;
    }

    @Override
    public void copyFrom( Attribute<Integer> other, MarketRules rules, Order order )
    {
        if ( other instanceof IntegerAttribute )
        {
            // A source that is not an IntegerAttribute is ignored and the current value is kept.
            m_val = ( (IntegerAttribute) other ).m_val;
        }
    }

    @Override
    public String toDisplayString( Order order )
    {
        // Unset shows as null rather than the marker number.
        return isUnset() ? null : String.valueOf( m_val );
    }

    @Override
    public void appendValue( Order order, StringBuffer buf )
    {
        // A position of -1 means the attribute has no journal field, so nothing is written.
        if ( position != -1 && !isUnset() )
        {
            jfix.JournalHeader.appendIntField( buf, position, m_val );
        }
    }

    @Override
    public String toString()
    {
        return getKey() + "=" + ( isUnset() ? "" : String.valueOf( m_val ) );
    }
}
