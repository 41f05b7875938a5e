package mivalia.parser;

import jutils.StringUtils;

import mivalia.ListOfXmlables;
import mivalia.NativeValueConverter;
import mivalia.Util;
import mivalia.XmlParseException;
import mivalia.XmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListParser extends ElementParser{

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Class getSupportedClass(){
		return ListOfXmlables.class;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void parseElement(Object list, Element e, boolean isChangeable) throws XmlParseException{
	
		populateList((ListOfXmlables)list, e);
		
		XmlParser.parseClassFields(list.getClass(), list, e);
	}
	
	private static void populateList(ListOfXmlables list, Element listElt) throws XmlParseException {
		boolean workAroundSynch = DomNodeWrapper.isInitialized();
		
		try {
			Class t = list.getItemClass();
			String tagName = list.getItemPackage();

			// one of these must have a value, 
			// the other must be null
			StringUtils.assertTrue(t != null ^ tagName != null);

			boolean nativeType = Util.isNativeType(t);

			list.clear();

			NodeList nodes = listElt.getChildNodes();

			for (int i = 0; i < nodes.getLength(); i++) {

				Object val = null;

				Node n = nodes.item(i);
				
				if (workAroundSynch) return;

				if (!(n instanceof Element)
						&& !workAroundSynch) continue;

				Element elt = (Element) n;
				
				if(tagName != null){
					Class temp = t;
					String className = tagName;

					// attempt to find out what kind of Xmlable is in this
					// list by looking at the tag name of the nodes in the list;
					// if no class matches, the node is ignored
					className = className + "." + Util.getTagName(elt);
					try{
						temp = Class.forName(className);
					}catch(ClassNotFoundException e1){
						StringUtils.warn(e1.getMessage());
						continue;
					}
					t = temp;
				}

				if (nativeType) { // If elements are native,
					// convert the node's value.
					String stri = Util.getNodeText(n);
					
					if (workAroundSynch || stri != null) {
						val = NativeValueConverter.convert(t, stri);
						
						if (workAroundSynch || val != null) {
						} else {
							StringUtils.error("Error: null value for native from string "
											+ stri);
							continue;
						}
					} else {
						StringUtils.error("Error: null value node in list");
						continue;
					}
				} else { // handle non-natives
				
					if (workAroundSynch || t == null || (!t.isEnum())) {
						// parse the node as an obj
						Object el = Util.createInstance(elt, t);
						
						XmlParser.populateObject(el, (Element) n, false);
						
						val = Util.resolveValue(el);
						
					} else {
						// handle enums
						String stri = Util.getNodeText(n);
						
						val = XmlParser.parseEnumValue(t, stri, "setListFromXml");
						
						if (val != null) {
						} else {
							StringUtils.error("Error: null value for enum from string " + stri);
							continue;
						}
					}
				}

				// add it to the list
				list.add(val);
				
				if (workAroundSynch) return;
			}
			
			return;
		} catch (Exception e3) {
			StringUtils.logException(e3);
			throw new XmlParseException(e3);
		}
	}
}
