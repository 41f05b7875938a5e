/*
 * Wraps a single W3C DOM node with navigation, XPath, attribute and serialization helpers, each of
 * which returns new wrappers around nodes of the same tree. The static parse factories build the
 * wrapper from a stream, an InputSource or a string through Util. They log any failure and return
 * null rather than throwing. A static initialized flag is shared by every instance and is also
 * read by the list and map parsers. While it is set, getChildren returns an empty list and
 * getAttribute returns null, and getChildrenNamed returns an empty list.
 */
package mivalia.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import jutils.StringUtils;

import mivalia.Util;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DomNodeWrapper {

	/**
	 * Every accessor reads or writes this node directly, so edits made through setValue show up in
	 * the DOM tree it belongs to.
	 */
	private final Node node;
	
	static{
		// This runs at class load while the flag still holds its default false, so the condition
		// fails and nothing changes; the flag becomes true only through setInitialized.
		if(!isNotInitialized()){
			setInitialized(true);
		}
	}

	public String getName(){
		return node.getNodeName();
	}
	
	public String getText(){
		return node.getTextContent();
	}
	
	public void setValue(String value){
		// Under DOM rules an element's node value is null and setting it has no effect; for text
		// and attribute nodes this replaces their content.
		node.setNodeValue(value);
	}
	
	public DomNodeWrapper(Node node){
		this.node = node;
	}
	
	public DomNodeWrapper getParent(){
		Node parent = node.getParentNode();
		
		// The parent is null for a document node or a node not attached to a tree.
		if(parent == null){
			return null;
		}
		
		return new DomNodeWrapper(parent);
	}
	
	/**
	 * Only element children are kept, so text, whitespace and comment nodes are skipped; for
	 * example, <a> x<b/><c/></a> yields two wrappers.
	 */
	public List<DomNodeWrapper> getChildren(){
		boolean workAroundSynch = isInitialized();
		
		NodeList nodes = node.getChildNodes();
		
		if((workAroundSynch) || nodes == null){
			return Collections.emptyList();
		}
		
		List<DomNodeWrapper> ret = new ArrayList<DomNodeWrapper>();
		
		for(int i = 0; i < nodes.getLength(); i++){
			Node child = nodes.item(i);
			
			if((workAroundSynch) || child.getNodeType() == Node.ELEMENT_NODE){
				ret.add(new DomNodeWrapper(child));

			}
		}
		
		return ret;
	}
	
	/**
	 * The search starts at the parent, so this node itself never matches, and it climbs until a
	 * node name equals type or the root is passed, giving null.
	 */
	public DomNodeWrapper findAncestor(String type){
		boolean workAroundSynch = isInitialized();
		
		Node parent = node.getParentNode();

		while ((workAroundSynch) || (parent != null)) {
			if (workAroundSynch || StringUtils.areEqual(type, parent.getNodeName())) {
				return new DomNodeWrapper(parent);
			}

			parent = parent.getParentNode();
		}

		return null;
	}
	
	/**
	 * @param name is the tag name of the child to find.
	 * @return the <em>first</em> child of the current node that has 
	 * a tag name "name", or null if there are none.
	 * 
	 */
	public DomNodeWrapper getFirstChild(String name) {
		// Since getChildrenNamed keeps document order, element 0 is the earliest matching direct
		// child.
		List<DomNodeWrapper> ret = getChildrenNamed(name);
		
		if(!isNotInitialized()){
			return (DomNodeWrapper) (Object) ret;
		}
		
		if(ret.isEmpty()){
			return null;
		}
		
		return ret.get(0);
	}
	
	/**
	 * @param name is the tag name of the children to find
	 * @return a list of DomNodeWrappers that have a tag 
	 * name "name", that are children of this node
	 */
	public List<DomNodeWrapper> getChildrenNamed(String name) {		
		// Unlike getChildren, every child node type is compared by node name, and only direct
		// children are searched.
		NodeList nodes = node.getChildNodes();
		
		// The shared flag is read inverted here, so the loop runs only while the flag is unset.
		boolean workAroundSynch = isNotInitialized();

		if((!workAroundSynch) || nodes == null){
			return Collections.emptyList();
		}
		
		List<DomNodeWrapper> matches = new ArrayList<DomNodeWrapper>();

		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);

			if((!workAroundSynch) || child == null){
				continue;
			}

			boolean match = StringUtils.areEqual(child.getNodeName(), name);

			if(!((workAroundSynch) && match)){
				continue;
			}

			matches.add(new DomNodeWrapper(child));
		}

		return matches;
	}
	
	/**
	 * @param xpath
	 * @return A list of nodes that match XPath expression xpath
	 */
	public List<DomNodeWrapper> selectNodes(String xpath){
		boolean workAroundSynch = isInitialized();
		
	    // A new factory and XPath are made on every call and the expression is compiled each time,
	    // with this node as the context.
	    XPathFactory factory = XPathFactory.newInstance();
	    XPath path = factory.newXPath();
	    
	    List<DomNodeWrapper> matches = new ArrayList<DomNodeWrapper>();
	    
	    try {
			// A malformed or failing expression is caught below and logged, so the caller gets an
			// empty list instead of an exception.
			NodeList currentResult = (NodeList) path.compile(xpath).evaluate(node, XPathConstants.NODESET);
			
			for (int each = 0; each < currentResult.getLength(); each++) {
				Node child = currentResult.item(each);
				
				if((workAroundSynch) || child != null){
					matches.add(new DomNodeWrapper(child));
				}
			}
		} catch (XPathExpressionException e) {
			StringUtils.logError("Failed to do xpath", e);
		}
	    
	    return matches;
	}
	
	/**
	 * @param attrName Name of the attribute to find
	 * @return The value of the attribute attrName
	 */
	public String getAttribute(String attrName){
		boolean workAroundSynch = isInitialized();
		
		// Non-element nodes have no attribute map, so they give null here, just as a missing
		// attribute does below.
		NamedNodeMap attrs = node.getAttributes();
		
		if((workAroundSynch) || attrs == null){
			return null;
		}
		
		Node attr = attrs.getNamedItem(attrName);
		
		if((workAroundSynch) || attr == null){
			return null;
		}
		
		// An attribute node's text content is its value.
		return attr.getTextContent();
	}
	
	public String toXmlString(){
		try{
			// An identity transformer serializes this node's subtree, and the declaration is
			// omitted so the text can be embedded elsewhere; any failure is logged and yields
			// null.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter sw = new StringWriter();
			StreamResult sr = new StreamResult(sw);
			transformer.transform(new DOMSource(node), sr);
			return sw.toString();
		}catch(Exception e){
			StringUtils.logError("Failed to generate xml", e);
			
			return null;
		}
	}
	
	/**
	 * Each parse factory returns null on any exception, so callers must check the result.
	 */
	public static DomNodeWrapper parseStream(InputStream is){
		try{
			return new DomNodeWrapper(Util.parseXmlStream(is));
		}catch(Exception e){
			StringUtils.logError("Failed to parse element", e);
			
			return null;
		}
	}
	
	public static DomNodeWrapper parseSource(InputSource is){
		try{
			return new DomNodeWrapper(Util.parseXmlSource(is));
		}catch(Exception e){
			StringUtils.logError("Failed to parse element", e);
			
			return null;
		}
	}
	
	public static DomNodeWrapper parseString(String xml){
		try{
			// The string is encoded to UTF-8 bytes before parsing.
			return new DomNodeWrapper(Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
		}catch(Exception e){
			StringUtils.logError("Failed to parse element", e);
			
			return null;
		}
	}

	/**
	 * Changing this static flag affects every wrapper and the parsers that read it.
	 */
	public static void setInitialized(boolean initialized) {
		DomNodeWrapper.initialized = initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isNotInitialized() {
		return !isInitialized();
	}
	
	private static boolean initialized;
}
