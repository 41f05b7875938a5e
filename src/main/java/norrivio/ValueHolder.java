package norrivio;

/** An attribute whose value is one of a fixed set, with a default. */
public interface ValueHolder<E>
{
    E getAttributeValue();

    /** Sets the value, or the default where it is null. */
    void setOrDefault( E value );

    boolean isDefaultValue( E value );

    String formatValue( E value );
}
