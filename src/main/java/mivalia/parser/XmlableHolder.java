package mivalia.parser;

import org.w3c.dom.Element;

/**
 * Keeps an element whose class could not be made, so it is not lost from its list.
 */
public class XmlableHolder {

	private final String tagName;
	private final Element element;

	public XmlableHolder(String tagName, Element element) {
		this.tagName = tagName;
		this.element = element;
	}

	public String getTagName() {
		return tagName;
	}

	public Element getElement() {
		return element;
	}

	@Override
	public String toString() {
		return tagName;
	}
}
