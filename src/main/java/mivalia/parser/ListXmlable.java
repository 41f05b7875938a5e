/*
 * Fills a FlexibleListOfXmlables from the element children of an XML element in one pass, with cur
 * tracking the matching list position. Each child's class comes from findElementClass: a type
 * attribute naming an allowed element class, or else its tag name looked up among the list's
 * element classes. Native values are parsed from text and enums converted from text. Other objects
 * are created or reused, then filled by XmlParser.parseInto. With isClear false the list is
 * emptied first and every value is appended; with isClear true, existing entries are updated in
 * place.
 */
package mivalia.parser;

import jutils.StringUtils;

import mivalia.FlexibleListOfXmlables;
import mivalia.NativeValueConverter;
import mivalia.Util;
import mivalia.XmlParseException;
import mivalia.XmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListXmlable extends ElementParser {

	@Override
	public Class<?> getValueClass() {
		return FlexibleListOfXmlables.class;
	}

	@Override
	public void fromXml(Object obj, Element element, boolean isClear) throws XmlParseException {
		fillList((FlexibleListOfXmlables)obj, element, isClear);
	}

	@SuppressWarnings("unchecked")
	private void fillList(FlexibleListOfXmlables<Object> list, Element element, boolean isClear) throws XmlParseException {
		try {
			// After clearing, cur always equals the list size, so the add branch below takes every
			// value.
			if (!isClear)
				list.clear();
			int cur = 0;

			NodeList nodeList = element.getChildNodes();
			for (int nodeNum = 0; nodeNum < nodeList.getLength(); nodeNum++) {
				Node node = nodeList.item(nodeNum);

				if (!(node instanceof Element))
					continue;

				Element e = (Element)node;
				Class elementClass = findElementClass(e, list);
				if (elementClass == null) {
					StringUtils.printError("Error: could not find class " + e.getNodeName() +
							"; object will not be added to list");
					continue;
				}

				Object listVal = null;

				boolean isPrimitive = Util.isNativeType(elementClass);
				if (isPrimitive) {
					String val = Util.getNodeText(node);
					if (val == null) {
						StringUtils.printError("Error: null value node in list");
						continue;
					}
					listVal = NativeValueConverter.parseValue(elementClass, val);
					if (listVal == null) {
						StringUtils.printError("Error: null value for native from string " + val);
						continue;
					}
				} else if (Enum.class.isAssignableFrom(elementClass)) {
					listVal = XmlParser.valueFromString(elementClass, Util.getNodeText(node), "setOtherFromXml");
				} else {
					boolean isJustXmlableHolder = false;

					// A reused object keeps its identity; parseInto mutates it in place, so it
					// needs no set back into the list.
					if (isClear) {
						Object oldVal = null;
						if (cur < list.size())
							oldVal = list.get(cur);
						// reuse the existing entry at this position if its class is allowed in the list
						if (oldVal != null && StringUtils.stringContainsItem((Object[]) list.getElementClasses(), (Object) oldVal.getClass()))
							listVal = oldVal;
					}

					if (listVal == null) {
						listVal = Util.newInstance(e, elementClass);
						if (listVal == null) {
							// When no instance can be created, the raw element is kept in an
							// XmlableHolder and not parsed.
							listVal = new XmlableHolder(e.getTagName(), e);
							isJustXmlableHolder = true;
						}
					}

					if (!isJustXmlableHolder) {
						XmlParser.parseInto(listVal, e, isClear);
						if (!isClear)
							listVal = Util.resolveValue(listVal);
					}
				}

				// Example with isClear true and two existing entries: children 0 and 1 update in
				// place (natives through set), and child 2 has cur == size 2, so it is appended.
				if (listVal != null && (!isClear || cur == list.size()))
					list.add(listVal);
				else if (isPrimitive)
					list.set(cur, listVal);

				cur++;
			}
		} catch (Exception e) {
			StringUtils.printException(e);
			throw new XmlParseException(e);
		}
	}

	protected Class<?> findElementClass(Element element, FlexibleListOfXmlables<?> list) {
		Class cls = null;
		String clsName = element.getAttribute("type");
		try {
			if (StringUtils.hasValue(clsName)) {
				// Passing false loads the named class without running its static initializers.
				Class<?> named = Class.forName(clsName, false, ListXmlable.class.getClassLoader());
				if (isElementClassOf(named, list))
					cls = named;
				else
					StringUtils.printError("Error: class " + clsName + " is not an element class of this list");
			}
		} catch (ClassNotFoundException e) {
			StringUtils.logException("Error", e);
		}
		// Also reached when the type attribute is absent, unknown or not allowed.
		if (cls == null)
			cls = Util.findClass(element.getNodeName(), list.getElementClasses());
		return cls;
	}

	private static boolean isElementClassOf(Class<?> cls, FlexibleListOfXmlables<?> list) {
		Object[] elementClasses = (Object[]) list.getElementClasses();
		if (elementClasses == null)
			return false;
		for (Object c : elementClasses) {
			// Subclasses of an allowed class also qualify; non-Class entries are skipped.
			if (c instanceof Class && ((Class<?>) c).isAssignableFrom(cls))
				return true;
		}
		return false;
	}
}
