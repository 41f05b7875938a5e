package norrivio;

/**
 * An attribute whose value is one of a fixed set, with a default. The accessors come in pairs
 * (getAttributeValue and value, setOrDefault and assignValue, formatValue and displayString) that
 * call one another, so an implementation overrides one of each pair.
 */
public interface ValueHolder<E>
{
    default E getAttributeValue()
    {
        return value();
    }

    default E value()
    {
        return getAttributeValue();
    }

    /** Sets the value, or the default where it is null. */
    default void setOrDefault( E value )
    {
        assignValue( value );
    }

    default void assignValue( E value )
    {
        setOrDefault( value );
    }

    /** True when the value carries nothing to send; null is unset. */
    default boolean isUnset( E value )
    {
        return value == null;
    }

    /** The unset value counts as the default one. */
    default boolean isDefaultValue( E value )
    {
        return isUnset( value );
    }

    default String formatValue( E value )
    {
        return displayString( value );
    }

    default String displayString( E value )
    {
        return formatValue( value );
    }
}
