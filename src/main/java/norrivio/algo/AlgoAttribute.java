package norrivio.algo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jclient.Contract2;
import jclient.Order;

import jutils.CalendarDate;

import mivalia.ISimpleMapElement;

import norrivio.Attribute;

import talnozo.MarketRules;

import trader.common.ValidationException;

/**
 * A parameter of an algorithm with its value on an order. The definition (name, type, FIX tag)
 * is its content; the value is a Boolean, Integer, Double, String or CalendarDate as the type
 * says.
 */
public class AlgoAttribute extends Attribute<Object> implements ISimpleMapElement<String>, AttributeNode
{
    public static final String TYPE_STRING = "String";
    public static final String TYPE_BOOLEAN = "Boolean";
    public static final String TYPE_INT = "Int";
    public static final String TYPE_DOUBLE = "Double";
    public static final String TYPE_DATE_TIME = "DateTime";
    public static final String TYPE_TIME = "Time";
    public static final String TYPE_DATE = "Date";

    private AlgoAttributeContent m_content;
    private final int m_tag;
    private Object m_value;
    private String m_text;

    /** A parameter with the value, and the text it was read from. */
    public AlgoAttribute( AlgoAttributeContent content, int fixTag, Object value, String text )
    {
        super( -1, content == null ? null : content.getName(), null, fixTag == Integer.MAX_VALUE ? -1 : fixTag, null, null );
        m_content = content == null ? new AlgoAttributeContent( "" ) : content;
        m_tag = fixTag == Integer.MAX_VALUE ? m_content.getFixTag() : fixTag;
        m_value = value;
        m_text = text;
    }

    @Override
    public String getKey()
    {
        return m_content.getKey();
    }

    public AlgoAttributeContent getContent()
    {
        return m_content;
    }

    /** Replaces the definition, e.g. with the exchange's common one. */
    public void setContent( AlgoAttributeContent content )
    {
        if ( content != null )
        {
            m_content = content;
        }
    }

    @Override
    public int getFixTag()
    {
        return m_tag != -1 ? m_tag : m_content.getFixTag();
    }

    public String getType()
    {
        return m_content.getType();
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setValue( Object value )
    {
        m_value = value;
        m_text = value == null ? null : format( value );
    }

    public String getText()
    {
        return m_text;
    }

    public Class<?> getValueClass()
    {
        return getValueType();
    }

    /** Name shown for the parameter: its description. */
    public String getDisplayName()
    {
        return m_content.getDescription();
    }

    public boolean isHidden()
    {
        return m_content.isHidden();
    }

    public boolean isUserDefined()
    {
        return m_content.isUserDefined();
    }

    public boolean isRequired()
    {
        return m_content.isRequired();
    }

    public boolean isValuePersistent()
    {
        return m_content.isPersistent();
    }

    /** Whether the parameter takes one of a list of values. */
    public boolean hasChoices()
    {
        return !m_content.getLegalStrings().isEmpty();
    }

    public Double getMinimum()
    {
        return m_content.getMinimum();
    }

    public Double getMaximum()
    {
        return m_content.getMaximum();
    }

    /** True for the parameter that carries the strategy name. */
    public boolean isStrategySelector()
    {
        return AlgoAttributeMap.STRATEGY.equals( getKey() );
    }

    public boolean hasDefaultValue()
    {
        return m_content.getDefaultValue() != null;
    }

    /** The default value for the parameter's type, or null where it has none. */
    public Object getDefaultValue()
    {
        try
        {
            return parse( m_content.getDefaultValue() );
        }
        catch ( ValidationException e )
        {
            return m_content.getDefaultValue();
        }
    }

    /** Whether a value was set explicitly rather than left at the default. */
    public boolean isExplicit()
    {
        return m_value != null && !Objects.equals( m_value, getDefaultValue() );
    }

    public Object getRawValue()
    {
        return m_value;
    }

    /** Sets the value as it is, without checking its type. */
    public void setRawValue( Object value )
    {
        m_value = value;
        m_text = value == null ? null : format( value );
    }

    public void setDate( CalendarDate date )
    {
        setValue( date );
    }

    /** The value as text, or "" where unset. */
    public String getValueText()
    {
        return m_value == null ? "" : format( m_value );
    }

    /** The value as sent to the server; booleans as Y/N where yesNo. */
    public String getValueString( Contract2 contract, boolean yesNo )
    {
        if ( m_value instanceof Boolean && yesNo )
        {
            return (Boolean) m_value ? "Y" : "N";
        }
        return m_value == null ? null : format( m_value );
    }

    /**
     * Sets the value from its text, as a preset stored it. Text that no longer parses for the
     * type is kept as it is; restoreValue is the form that rejects it.
     */
    public void setValueString( Contract2 contract, String text, boolean lenient )
    {
        try
        {
            restoreValue( contract, text, lenient );
        }
        catch ( ValidationException e )
        {
            m_value = text;
            m_text = text;
        }
    }

    /** The class values of the parameter's type have. */
    public Class<?> getValueType()
    {
        return valueClass( getType() );
    }

    private static Class<?> valueClass( String type )
    {
        if ( TYPE_BOOLEAN.equalsIgnoreCase( type ) )
        {
            return Boolean.class;
        }
        if ( TYPE_INT.equalsIgnoreCase( type ) )
        {
            return Integer.class;
        }
        if ( TYPE_DOUBLE.equalsIgnoreCase( type ) )
        {
            return Double.class;
        }
        if ( isDateType( type ) )
        {
            return CalendarDate.class;
        }
        return String.class;
    }

    public static boolean isDateType( String type )
    {
        return TYPE_DATE_TIME.equalsIgnoreCase( type ) || TYPE_TIME.equalsIgnoreCase( type ) || TYPE_DATE.equalsIgnoreCase( type );
    }

    /** Whether a date may be set where values of the class are expected. */
    public static boolean acceptsDate( Class<?> expected )
    {
        return expected == null || expected == CalendarDate.class || expected == String.class;
    }

    /** Whether text may be set where values of the class are expected. */
    public static boolean acceptsString( Class<?> expected )
    {
        return expected == null || expected == String.class;
    }

    /** The date and time of the text, or null where it is none. */
    public static CalendarDate parseDate( String text )
    {
        return text == null || !CalendarDate.isValid( text.trim() ) ? null : CalendarDate.parse( text.trim() );
    }

    /** The value of the text for the parameter's type. */
    public Object parse( String text ) throws ValidationException
    {
        if ( text == null || text.trim().isEmpty() )
        {
            return null;
        }
        String t = text.trim();
        Class<?> type = getValueType();
        try
        {
            if ( type == Boolean.class )
            {
                return "Y".equalsIgnoreCase( t ) || "1".equals( t ) || Boolean.parseBoolean( t );
            }
            if ( type == Integer.class )
            {
                return Integer.valueOf( t );
            }
            if ( type == Double.class )
            {
                return Double.valueOf( t );
            }
        }
        catch ( NumberFormatException e )
        {
            throw new ValidationException( getKey() + ": " + e.getMessage() );
        }
        if ( type == CalendarDate.class )
        {
            CalendarDate d = parseDate( t );
            if ( d == null )
            {
                throw new ValidationException( getKey() + ": invalid date " + t );
            }
            return d;
        }
        return t;
    }

    private static String format( Object value )
    {
        return value instanceof CalendarDate ? ( (CalendarDate) value ).format() : String.valueOf( value );
    }

    /**
     * Sets the value from the text of an order read back (FIX or settings); with lenient, text
     * that does not fit the type is kept as text.
     */
    public void restoreValue( Contract2 contract, String text, boolean lenient ) throws ValidationException
    {
        try
        {
            m_value = parse( text );
        }
        catch ( ValidationException e )
        {
            if ( !lenient )
            {
                throw e;
            }
            m_value = text;
        }
        m_text = text;
    }

    @Override
    public boolean isUnset()
    {
        return m_value == null;
    }

    @Override
    public boolean setFromString( String text, MarketRules rules, Order order ) throws ValidationException
    {
        Object old = m_value;
        m_value = parse( text );
        m_text = text;
        return !Objects.equals( old, m_value );
    }

    @Override
    public String toDisplayString( Order order )
    {
        return m_value == null ? null : format( m_value );
    }

    @Override
    public boolean hasSameValue( Attribute other )
    {
        return other instanceof AlgoAttribute && Objects.equals( getKey(), ( (AlgoAttribute) other ).getKey() )
            && Objects.equals( m_value, ( (AlgoAttribute) other ).m_value );
    }

    @Override
    public void copyFrom( Attribute<Object> other, MarketRules rules, Order order )
    {
        if ( other instanceof AlgoAttribute )
        {
            m_value = ( (AlgoAttribute) other ).m_value;
            m_text = ( (AlgoAttribute) other ).m_text;
        }
    }

    @Override
    public AlgoAttribute clone()
    {
        return (AlgoAttribute) copy();
    }

    /** The choices a parameter with legal values offers, by key. */
    public static final class Choices
    {
        private final List<String> m_keys;

        public Choices( List<String> keys )
        {
            m_keys = keys == null ? Collections.emptyList() : Collections.unmodifiableList( new ArrayList<>( keys ) );
        }

        public List<String> getKeys()
        {
            return m_keys;
        }

        public boolean contains( String key )
        {
            return m_keys.contains( key );
        }
    }

    private String m_algoName;

    /** The name of the algorithm the parameter belongs to; null where it was not added to one. */
    public String getAlgoName()
    {
        return m_algoName;
    }

    public void setAlgoName( String algoName )
    {
        m_algoName = algoName;
    }

    /** The name the parameter's feature group is known by: its key. */
    public String c_4()
    {
        return getKey();
    }

    /** The value, as getValue gives it. */
    public Object e_3()
    {
        return getValue();
    }

    /** The label of the parameter: its display name. */
    public String P()
    {
        return getDisplayName();
    }

    @Override
    public AlgoAttribute getAttribute()
    {
        return this;
    }

    /** Appends the messages of the value's own checks: required, range and multiple. */
    @Override
    public void validate( StringBuffer err )
    {
        AttributeEvaluator.appendMessage( this, getValue( true ), err );
    }

    /** The stored value, or with readonly false the value of the text last entered. */
    @Override
    public Object getValue( boolean readonly ) throws NumberFormatException
    {
        if ( readonly || m_text == null || m_text.trim().isEmpty() )
        {
            return m_value;
        }
        try
        {
            return parse( m_text );
        }
        catch ( ValidationException e )
        {
            throw new NumberFormatException( e.getMessage() );
        }
    }

    @Override
    public AttributeList getRules( Context2 context, boolean readonly )
    {
        return parseRules( m_content.getRules() );
    }

    private static AttributeList parseRules( List<String> texts )
    {
        AttributeList rules = new AttributeList();
        for ( String text : texts )
        {
            if ( text != null && !text.trim().isEmpty() )
            {
                rules.add( Rule.parse( text ) );
            }
        }
        return rules;
    }

    public boolean hasConditionRules()
    {
        return !m_content.getConditionRules().isEmpty();
    }

    /** The rules under which the parameter applies in the context. */
    public AttributeList getConditionRules( Context2 context )
    {
        return parseRules( m_content.getConditionRules() );
    }

    /** Whether the parameter applies to the order the context stands for. */
    public boolean appliesTo( Context2 context )
    {
        return context instanceof Order ? appliesTo( (Order) context ) : context != null;
    }

    public String getExpression()
    {
        return m_content.getExpression();
    }

    public int getMultiple()
    {
        return m_content.getMultiple();
    }

    public boolean isValidated()
    {
        return m_content.isValidated();
    }

    /** The legal values of the parameter. */
    public Choices getChoices( Context2 context )
    {
        return new Choices( m_content.getLegalStrings() );
    }

    /** The key of the chosen legal value, or null where none is chosen. */
    public String getSelectedKey()
    {
        return m_value == null ? null : m_value.toString();
    }

    public void setSelectedKey( String key )
    {
        setValue( key );
    }

    @Override
    public String toString()
    {
        return getKey() + "=" + ( m_value == null ? "" : format( m_value ) );
    }
}
