/*
 * Contract for handlers that read an XML element into an object of getValueClass and, where
 * isWritable is true, write a value out as XML.
 */
package mivalia.parser;

import mivalia.XmlGenerator;
import mivalia.XmlParseException;

import org.w3c.dom.Element;

public interface Xmlable2 {

	public Class<?> getValueClass();

	public void fromXml(Object obj, Element element, boolean isClear) throws XmlParseException;

	public boolean isWritable();

	public void writeXml(Object val, int indent, StringBuffer sb, String tag, boolean isEntity, XmlGenerator xmlGenerator, Object option);
}
