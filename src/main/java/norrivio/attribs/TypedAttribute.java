package norrivio.attribs;

/**
 * An attribute whose value has a type of its own (a date, an amount, a choice), which order
 * tickets edit in a field made for that type rather than as plain text.
 */
public interface TypedAttribute
{
	/** The type of the attribute's value. */
	Class<?> getValueType();
}
