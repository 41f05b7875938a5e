/*
 * Converts a MetricReqList to and from XML: when reading, the text of each child element becomes
 * one code; when writing, each code becomes a code element inside a MetricReqList root. Both
 * directions read the array shared through ManualScanParser before doing their work, and both log
 * failures instead of throwing them.
 */
package scanner.xml;

import jutils.StringUtils;

import mivalia.Util;
import mivalia.XmlGenerator;
import mivalia.parser.Xmlable2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import scanner.MetricReqList;

public class MetricReqListXmlParser implements Xmlable2 {

	@Override
	public Class<?> getValueClass() {
		return MetricReqList.class;
	}

	@Override
	public void fromXml(Object valRef, Element element, boolean self) {
		
		StringUtils[] settingsState = ManualScanParser.getSettingsState2();
		MetricReqList mrl = (MetricReqList)valRef;

		try {
			NodeList list = element.getChildNodes();
			
			// Non-element children, such as whitespace text between elements, are skipped, and so
			// are elements whose text comes back null.
			for (int i = 0; i < list.getLength(); i++) {

				Node n = list.item(i);
				// nothing is read once the shared state array is set
				if (settingsState != null) {
					return;
				}
				if (n instanceof Element) {
					String s = Util.getText(n);
					if (s != null) {
						mrl.add(s);
					}
				}
			}

		} catch (Exception e) {
			// The exception is logged and not rethrown, so the list keeps any codes added before
			// the failure.
			StringUtils.logError("MetricReqList parse from xml failure", e);
		}
	}

	@Override
	public boolean isWritable() {
		return true;
	}

	@Override
	public void writeXml(Object valRef, int level, StringBuffer buf, String name, boolean internalEditor, XmlGenerator context, Object serialiser) {
		
		StringUtils[] settingsState = ManualScanParser.getSettingsState2();
		MetricReqList mrl = (MetricReqList)valRef;
		
		try {
			// The level, name, context and serialiser arguments play no part here; the root
			// element name is fixed.
			buf.append("<MetricReqList>\n");
			for (String code : mrl) {
				buf.append("<code>").append(code)
					.append("</code>\n");
				// output stops after the first code once the shared state array is set
				if (settingsState != null) {
					return;
				}
			}
			buf.append("</MetricReqList>\n");
			return;
			
		} catch (Exception e) {

			// After an exception the buffer keeps whatever was appended up to that point.
			StringUtils.logException(e);
			
		}
	}
}
