package mivalia;

import org.w3c.dom.Element;

/**
 * An object that writes and reads its own settings XML. An implementation overrides one method
 * of each pair; the other one forwards to it.
 */
public interface IAdvanceXmlable {

	default void readXml(Element element) {
		readElement(element);
	}

	/** Reads the fields from the element; by default field by field, like any object. */
	default void readElement(Element element) {
		try {
			XmlParser.populateObject(this, element, false);
		} catch (XmlParseException e) {
			throw new IllegalStateException(e);
		}
	}

	default void writeXml(int indent, StringBuffer sb, String name, boolean addType, XmlGenerator generator, Object parent) {
		appendXml(indent, sb, name, addType, generator, parent);
	}

	/** Writes the object as an element; by default field by field, like any object. */
	default void appendXml(int indent, StringBuffer sb, String name, boolean addType, XmlGenerator generator, Object parent) {
		generator.writeObject(this, indent, sb, name, addType ? getClass().getName() : null);
	}

	/** Removes the entry stored under the key; objects without keyed entries have none to remove. */
	default void removeKey(String key) {
	}
}
