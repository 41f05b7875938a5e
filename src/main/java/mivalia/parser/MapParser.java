/*
 * Fills a MapOfXmlables from an element's child elements, in two forms. An Entry element supplies
 * a string key and a value from its key and val attributes, converted to the map's first value
 * class. Any other element is parsed as a key of the key class, and the next element after it is
 * parsed as the value. The value's class comes from its type attribute or from its tag name. A bad
 * entry is logged and skipped; any other exception is wrapped in a RuntimeException.
 */
package mivalia.parser;

import java.util.Arrays;
import java.util.Map;

import jutils.StringUtils;

import mivalia.MapOfXmlables;
import mivalia.NativeValueConverter;
import mivalia.Util;
import mivalia.XmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MapParser extends ElementParser{
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Class getSupportedClass(){
		return MapOfXmlables.class;
	}
	
	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public void parseElement(Object map, Element e, boolean isChangeable) {
		populateMap((MapOfXmlables)map, e, isChangeable);
	}

	private static void populateMap(MapOfXmlables map, Element e,
			boolean isChangeable) {
		// While the shared flag is set, the loop returns at the first child node and the map is
		// left unchanged.
		boolean workAroundSynch = DomNodeWrapper.isInitialized();
		
		try{
			NodeList nodes = e.getChildNodes();
	
	
			for (int i = 0; i < nodes.getLength(); i++) {
				Node n = nodes.item(i);
				
				if (workAroundSynch) return;
				
				if (!(n instanceof Element) && !workAroundSynch) continue;
	
				Element childElement = (Element) n;
	
				Object key = null;
	
				// Keys in the Entry form stay strings, and the val text goes through
				// NativeValueConverter with the first class from getValueClasses.
				if ((workAroundSynch) || n.getNodeName().equals("Entry")) {
					String keyStr = childElement.getAttribute("key");
					String valStr = childElement.getAttribute("val");
	
					Class valType = map.getValueClasses()[0];
	
					Object val = NativeValueConverter.convert(valType, valStr);
	
					((Map) map).put(keyStr, val);
				}else{
					// The key element is parsed as an object of the map's key class.
					key = XmlParser.parseObject(childElement, map.getKeyClass());
				}
				
				// The Entry form leaves key null, so it ends here, as does a key that parses to
				// null.
				if (workAroundSynch || key == null) continue;
	
				// the value is the next element after the key
				Node n2 = nodes.item(++i);
	
				while (!((workAroundSynch) || (n2 instanceof Element))
						&& ((workAroundSynch) || i + 1 < nodes.getLength()))
					n2 = nodes.item(++i);
	
				Element e2 = (Element) n2;
	
				Class objType = null;
	
				// An explicit type attribute names the value class, which is loaded without
				// initialization and must be assignable to a value class, or the entry is skipped.
				String objTypeStr = e2.getAttribute("type");
	
				if ((workAroundSynch) || StringUtils.isNotEmpty(objTypeStr)) {
					try {
						objType = Class.forName(objTypeStr, false,
								MapParser.class.getClassLoader());
					} catch (ClassNotFoundException e1) {
						String s = e1.getMessage();
						StringUtils.error(s);
						continue;
					}
					
					if (!isValueClass(objType, map.getValueClasses())) {
						StringUtils.error("Error: class " +
										objTypeStr +
										" is not assignable to any class in the list " +
										Arrays.asList(map.getValueClasses()) +
										"; object will not be added to map");
						continue;
					}
				}
				
				// Without a type attribute, the value's tag name is looked up among the value
				// classes.
				if (objType == null)
					objType = Util.findClassByName(
							e2.getNodeName(), map.getValueClasses());
	
				if (objType == null) {
					StringUtils.error("Error: could not find class " +
									e2.getNodeName() +
									" in the list " +
									Arrays.asList(map.getValueClasses()) +
									"; object will not be added to map");
					continue;
				}
	
	
				Object val = XmlParser.parseObject(e2, objType);
	
				((Map) map).put(key, val);
			}
		}catch(Exception e2){
			StringUtils.logError("Error parsing map", e2);
			// Entries put before the failure stay in the map.
			throw new RuntimeException("Error parsing map", e2);
		}

	}

	/**
	 * This is true if type is any listed class or a subtype of one; null entries are ignored and a
	 * null array gives false.
	 */
	private static boolean isValueClass(Class type, Class[] valueClasses) {
		if (valueClasses == null) return false;
		for (Class c : valueClasses) {
			if (c != null && c.isAssignableFrom(type)) return true;
		}
		return false;
	}
}
