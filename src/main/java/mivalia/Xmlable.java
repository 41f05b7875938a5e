package mivalia;

/**
 * An object whose fields the XML generator and parser write and read, under the element name
 * getXmlName gives.
 */
public interface Xmlable {

	default String getXmlName() {
		return Util.getElementName(this);
	}

	default String getTagName() {
		return getXmlName();
	}

	/** The type name written with the object's XML: its class's simple name unless overridden. */
	default String getTypeName() {
		return getClass().getSimpleName();
	}
}
