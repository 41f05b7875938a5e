/*
 * Fills an existing array from the direct child elements of an XML element, one entry per child in
 * document order. Native component types are parsed from each child's text. Other types get a new
 * instance that XmlParser fills and that is then resolved, while a child tagged null stores null.
 */
package mivalia.parser;

import java.lang.reflect.Array;
import java.util.Arrays;

import jutils.StringUtils;

import mivalia.NativeValueConverter;
import mivalia.Util;
import mivalia.XmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ArrayXmlable extends ElementParser {

	@Override
	public Class getValueClass() {
		return Arrays.class;
	}

	@Override
	public void fromXml(Object obj, Element element, boolean isClear) {
		fillArray(obj, element, isClear);
	}

	private static void fillArray(Object arr, Element element, boolean isClear) {
		try {
			int i = 0;

			Class valClass = arr.getClass().getComponentType();

			boolean isPrimitive = Util.isNativeType(valClass);

			// Matches every descendant element in document order, not only the children, so nested
			// elements are returned too.
			NodeList nodeList = element.getElementsByTagName("*");
			for (int nodeNum = 0; nodeNum < nodeList.getLength(); nodeNum++) {
				Node node = nodeList.item(nodeNum);

				// only direct children become array entries
				if (node.getParentNode() != element)
					continue;

				Object val = null;

				if (isPrimitive) {
					val = NativeValueConverter.parseValue(valClass, Util.getNodeText(node));
				} else {
					Element e = (Element)node;

					String clsName = node.getNodeName();

					if (clsName.equals("null"))
						val = null;
					else
						val = Util.newInstance(e, valClass);

					if (val != null) {
						XmlParser.parseInto(val, e, isClear);
						val = Util.resolveValue(val);
					}
				}
				// i counts only direct children, so entry k comes from the k-th child; any
				// exception, including one from a child beyond the array length, is printed and
				// ends filling.
				Array.set(arr, i++, val);
			}
		} catch (Exception t) {
			StringUtils.printException(t);
		}
	}

}
