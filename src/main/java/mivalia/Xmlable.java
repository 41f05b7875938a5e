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
}
