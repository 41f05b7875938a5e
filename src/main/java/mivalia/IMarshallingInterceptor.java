package mivalia;

/**
 * An object that renames the elements its children are written under.
 */
public interface IMarshallingInterceptor {

	/** The element name to write for a key; null or empty keeps the key. */
	String mapElementName(String key);
}
