package norrivio;

/** An attribute that stands for a value of the order, read and set as an object. */
public interface AttributeHolder
{
    Object getValue();

    /** Class of the values; setValue takes only those (or null). */
    Class<?> getValueType();

    void setValue( Object value );

    /** The attribute the value belongs to: the holder itself where it is one. */
    default Attribute<?> getAttribute()
    {
        return this instanceof Attribute ? (Attribute<?>) this : null;
    }
}
