package norrivio;

/** An attribute that stands for a value of the order, read and set as an object. */
public interface AttributeHolder
{
    Object getValue();

    /** Class of the values; setValue takes only those (or null). */
    Class<?> getValueType();

    void setValue( Object value );
}
