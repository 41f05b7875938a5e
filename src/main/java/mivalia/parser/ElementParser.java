package mivalia.parser;

import jutils.StringUtils;

import mivalia.XmlGenerator;
import mivalia.XmlParseException;
import org.w3c.dom.Element;

/**
 * Read-only parsers: isWritable is always false, and writeXml must never be called.
 */
public abstract class ElementParser implements Xmlable2 {

	/** The class this parser reads; subclasses override this or getSupportedClass. */
	@Override
	public Class<?> getValueClass() {
		return getSupportedClass();
	}

	public Class getSupportedClass() {
		return getValueClass();
	}

	/** Reads the element into the object; subclasses override this or parseElement. */
	@Override
	public void fromXml(Object obj, Element element, boolean isClear) throws XmlParseException {
		parseElement(obj, element, isClear);
	}

	public void parseElement(Object obj, Element element, boolean isChangeable) throws XmlParseException {
		fromXml(obj, element, isChangeable);
	}

	@Override
	public final boolean isWritable() {
		return false;
	}

	@Override
	public final void writeXml(Object val, int indent, StringBuffer sb, String tag, boolean isEntity, XmlGenerator xmlGenerator, Object option) {
		StringUtils.fail("should not be called");
	}
}
