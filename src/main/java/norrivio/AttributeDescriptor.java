package norrivio;

/**
 * An attribute seen through its value: the value's class, how a value reads, and how the
 * attribute takes one.
 */
public interface AttributeDescriptor
{
    Class<? extends Object> getValueClass();

    /** True for the value that means "nothing chosen". */
    boolean isNone( Object value );

    String toDisplayString( Object value );

    void setValue( Object value );
}
