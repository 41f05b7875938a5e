package syvivio;

/**
 * The order types and type entries an attribute is judged against.
 */
public interface TypeContext {

	/** True when the context offers the type, e.g. "STP". */
	boolean hasType(String type);
}
