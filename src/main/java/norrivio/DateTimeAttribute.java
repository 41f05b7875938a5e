package norrivio;

import java.util.Objects;

import feature.selector.SelectorKind;

import jclient.Order;

import jutils.CalendarDate;

import talnozo.MarketRules;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/** A date and time attribute, such as good-after time; null leaves it unset. */
public abstract class DateTimeAttribute extends Attribute<CalendarDate>
{
    private CalendarDate m_val;

    protected DateTimeAttribute( int position, String name, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag )
    {
        super( position, name, selectorKind, fixTag, helpTopic, tag );
    }

    public CalendarDate getDate()
    {
        return m_val;
    }

    /** Whether a date is set, as hasDate. */
    public boolean isSet()
    {
        return hasDate();
    }

    public boolean hasDate()
    {
        return m_val != null;
    }

    public CalendarDate date()
    {
        return m_val;
    }

    public void setDate( CalendarDate date )
    {
        m_val = date == null || date == CalendarDate.NONE ? null : date;
    }

    public void setValue( CalendarDate date )
    {
        setDate( date );
    }

    /** Whether a calendar button is shown next to the value. */
    public boolean showsIcon()
    {
        return true;
    }

    public CalendarDate getAttributeValue()
    {
        return getDate();
    }

    @Override
    public boolean isUnset()
    {
        return m_val == null;
    }

    /** Whether an order may leave the attribute without a value. */
    public boolean allowsNoValue()
    {
        return true;
    }

    /**
     * Whether the value can be met under the trading hours. An unset value, hours without days, or
     * a day the hours do not cover all stand. On a covered day a time-based value must fall within
     * one of the day's trading sessions; a date alone needs the day to hold a session.
     */
    public boolean isValidFor( feature.combo.TradingHours hours )
    {
        if ( m_val == null || hours == null || hours.getHours() == null )
        {
            return true;
        }
        java.time.LocalDate day = m_val.toLocalDate();
        for ( feature.combo.DayRange range : hours.getDays( true, false ) )
        {
            if ( range == null || range.getDate() == null || !day.equals( range.getDate().toLocalDate() ) )
            {
                continue;
            }
            if ( !isTimeBased() )
            {
                return !range.isEmpty();
            }
            for ( feature.combo.TimeRange session : range )
            {
                if ( session.contains( m_val.millis() ) )
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /** As isValidFor(hours), for the value the order carries in this attribute. */
    public boolean isValidFor( feature.combo.TradingHours hours, Order order )
    {
        return isValidFor( hours );
    }

    /** Whether the value holds a time of day as well as a date. */
    public boolean isTimeBased()
    {
        return true;
    }

    /**
     * Checks a parsed date and time can still be used: a time already past is refused. A null date
     * passes.
     */
    public static void validate( CalendarDate date ) throws tordenex.InvalidDateException
    {
        if ( date != null && date.millis() < System.currentTimeMillis() )
        {
            throw new tordenex.InvalidDateException( date, "time is in the past" );
        }
    }

    /** The date and time of text in the "yyyyMMdd HH:mm:ss" form or a date alone. */
    public static CalendarDate parse( String text ) throws ValidationException
    {
        if ( text == null || text.trim().isEmpty() )
        {
            return null;
        }
        if ( !CalendarDate.isValid( text.trim() ) )
        {
            throw new ValidationException( "Invalid date and time: " + text );
        }
        return CalendarDate.parse( text.trim() );
    }

    @Override
    public boolean setFromString( String text, MarketRules rules, Order order ) throws ValidationException
    {
        CalendarDate old = m_val;
        setDate( parse( text ) );
        return !Objects.equals( old, m_val );
    }

    @Override
    public boolean hasSameValue( Attribute other )
    {
        return other instanceof DateTimeAttribute && other.getClass() == getClass()
            && Objects.equals( m_val, ( (DateTimeAttribute) other ).m_val );
    }

    @Override
    public void copyFrom( Attribute<CalendarDate> other, MarketRules rules, Order order )
    {
        if ( other instanceof DateTimeAttribute )
        {
            m_val = ( (DateTimeAttribute) other ).m_val;
        }
    }

    @Override
    public String toDisplayString( Order order )
    {
        return m_val == null ? null : m_val.format();
    }

    @Override
    public String toString()
    {
        return getKey() + "=" + ( m_val == null ? "" : m_val.format() );
    }
}
