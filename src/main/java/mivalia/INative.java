package mivalia;

/**
 * A value type written to settings as a single string, like a primitive, and read back by its
 * class's valueOf, fromString or string constructor.
 */
public interface INative {

	/** The string the value is written as. */
	default String getNativeValue() {
		return toString();
	}
}
