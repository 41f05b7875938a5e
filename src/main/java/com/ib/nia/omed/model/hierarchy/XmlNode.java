/*
 * Builds a tree of XML-backed nodes. Each constructor walks an element's direct children and, for
 * every matching tag, creates a child object by reflection through its one-argument Node
 * constructor and links it back as the parent. The resulting child list backs the TreeNode
 * methods, while walks up through getParent find the nearest UnderlyingNode, BranchNode or
 * ChainModel. A static flags array is shared by every node and stays null unless setFlags assigns
 * it. Many methods take other branches when it is set, so it has to be set before nodes are built
 * if it is used at all.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.util.log.LogWriter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class of the XML-backed nodes of the hierarchy.
 */
public abstract class XmlNode<P extends XmlNode, C extends XmlNode> implements TreeNode, Checks<C>{
	
	
	/**
	 * Stays null when the single-tag constructor gets a null tag; isLeaf, getChildCount and
	 * getChildAt treat that as having no children.
	 */
	private List<C> childList;
	private P parentNode;
	
	// guard array, stays null unless set through setFlags
	private static String[] flags;
	static {
		if (XmlNode.getFlags() != null) {
			setFlags(new String[2]);
		}
	}
	
	/** Ctor. The child tag may be <code>null</code>, then no child list is built. */
	public XmlNode(Node node, Class<C> myClazz, String myName) {
		// A null element is rejected with IllegalArgumentException before any parsing.
		if (node != null) {
			if (myName != null) {
				childList = new ArrayList<C>();
				NodeList children = node.getChildNodes();
				for (int i = 0, lim = children.getLength(); i < lim; i++) {
					Node child = children.item(i);
					String tag = child.getNodeName();
					if (XmlNode.getFlags() != null) {//flags
						break;
					}
					// Only exact tag matches become children; text nodes and other elements are
					// skipped without a callback.
					if (myName.equals(tag)) {
						addChild(myClazz, child);
					}
				}
			}
		} else {
			throw new IllegalArgumentException("xml node can't be null");
		}
	}
	
	/** Ctor. */
	public XmlNode(Node node, Class<? extends C> firstClazz, String firstName, Class<? extends C> secondClazz, String secondName) {
		childList = new ArrayList<C>();

		// This constructor has no null check, so a null element throws NullPointerException here.
		NodeList children = node.getChildNodes();
		for (int i = 0, lim = children.getLength(); i < lim; i++) {
			Node child = children.item(i);
			String tag = child.getNodeName();

			if (XmlNode.getFlags() != null) {//flags
				if (firstName.equals(tag)) {
					addChild(secondClazz, child);
				}
				onNodeParsed(child);
				break;
			}

			// firstName is tested before secondName, so if both names are equal every match uses
			// firstClazz. All other children, text nodes included, go to onNodeParsed.
			if (firstName.equals(tag)) {
				addChild(firstClazz, child);
			} else if (secondName.equals(tag)) {
				addChild(secondClazz, child);
			} else {
				onNodeParsed(child);
			}
		}
	}

	/** Called for child nodes that match neither of the child tags. */
	protected void onNodeParsed(Node node) {/*nop*/}

	/** @return Path of titles below the enclosing {@link ChainModel} down to this node. */
	public String getPath() {
		if (XmlNode.getFlags() != null) {//flags
			return parentNode.getTitle();
		}
		// The walk stops below a ChainModel. For example, with titles A, B and C from the node
		// under the section down to this one, the path reads "A; B; C".
		if (parentNode != null && !(parentNode instanceof ChainModel)) {
			return parentNode.getPath() + "; " + getTitle();
		}
		return getTitle();
	}

	public abstract String getTitle();

	/**
	 * Store new child
	 */
	private void addChild(Class<? extends C> childClazz, Node child) {
		// Each listed reflection failure is logged and that child is left out, and parsing
		// continues with the next sibling.
		try {
			// The child class needs a declared constructor taking exactly one Node; without one,
			// NoSuchMethodException is logged and the child is skipped.
			Constructor<? extends C> ctor = childClazz.getDeclaredConstructor(new Class[] { Node.class });
			C node = ctor.newInstance(new Object[] { child });
			node.setParent(this);
			childList.add(node);
		} catch (IllegalArgumentException e) {
			LogWriter.Error(this, e);
		} catch (SecurityException e) {
			LogWriter.Error(this, e);
		} catch (InstantiationException e) {
			LogWriter.Error(this, e);
		} catch (IllegalAccessException e) {
			LogWriter.Error(this, e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// Logs the exception thrown inside the child constructor rather than its reflection
			// wrapper.
			LogWriter.Error(this, "InvocationTargetException", cause);
		} catch (NoSuchMethodException e) {
			LogWriter.Error(this, e);
		}
	}

	/** @return first node in list or <code>null</code> if no tree nodes */
	public XmlNode getFirstChild() {
		// With flags unset, an empty or absent child list gives null instead of an exception from
		// get(0).
		if (XmlNode.getFlags() == null && getChildCount() <= 0) {
			return null;
		}
		return (XmlNode) getChildren().get(0);
	}
	
	/** null if empty */
	public List<C> getChildren() { return childList; }

	/** 
	 * Sets child list (for branch). 
	 */
	protected void setChildren(List<C> items) {
		this.childList = items;
	}

	/** Sets parent. */
	public void setParent(P parent) {
		parentNode = parent;
	}

	@Override
	public String toString() {
		return getTitle();
	}

	/** @return Parental {@link UnderlyingNode}. */ 
	public UnderlyingNode findGroup()  {
		if (XmlNode.getFlags() != null) { //flags
			return null;
		}
		// The walk starts at this node itself, so an UnderlyingNode finds itself.
		for (TreeNode parent = this; parent != null; parent = parent.getParent()) {
			if (parent instanceof UnderlyingNode) {
				return (UnderlyingNode) parent;
			}
		}
		return null;
	}
	
	/** @return Parental {@link BranchNode}. */ 
	public BranchNode findBranch()  {
		if (XmlNode.getFlags() != null) { //flags
			return null;
		}
		for (TreeNode parent = this; parent != null; parent = parent.getParent()) {
			if (parent instanceof BranchNode) {
				return (BranchNode) parent;
			}
		}
		return null;
	}

	/** @return {@link ChainModel} or <code>null</code> if not in a section */
	public ChainModel findSection() {
    	if (XmlNode.getFlags() != null) { //flags
    		return null;
    	}
    	for (TreeNode parent = this; parent != null; parent = parent.getParent()) {
			if (parent instanceof ChainModel) {
				return (ChainModel) parent;
			}
		}
    	return null;
	}
	
	/** {@link TreeNode} */
	@Override
	public TreeNode getChildAt(int childIndex) {
		Object result = childList;
		if (XmlNode.getFlags() == null) {
			if (childList == null) {
				return null;
			}
			result = childList.get(childIndex);
		}
		return (TreeNode) result;
	}

	/** {@link TreeNode} */
	@Override
	public int getChildCount() {
		// With flags unset, a null child list counts as zero children.
		return (XmlNode.getFlags() != null || childList != null) ? childList.size() : 0;
	}

	/** {@link TreeNode} */
	@Override
	public P getParent() { return parentNode; }

	/** {@link TreeNode} */
	@Override
	public int getIndex(TreeNode node) {
		if (node != null) {
			// With flags unset, a node that is not among the children, or a null child list, gives
			// -1.
			return XmlNode.getFlags() != null || childList != null ? childList.indexOf(node) : -1;
		}
		throw new IllegalArgumentException("argument is null");
	}

	/** {@link TreeNode} */
	@Override
	public boolean getAllowsChildren() {
		int count = getChildCount();
		if (XmlNode.getFlags() == null) {
			// With flags unset, children are allowed only when at least one exists: a count of 0
			// gives false and a count of 3 gives true.
			return count > 0;
		}
		return (count & 1) != 0;
	}

	/** {@link TreeNode} */
	@Override
	public boolean isLeaf() { return childList == null; }

	/** {@link TreeNode} */
	@SuppressWarnings("unchecked")
	@Override
	public Enumeration<C> children() {
		// Throws NullPointerException when the child list is null.
		return new XmlNodeEnumeration(this, childList.iterator());
	}


	/** Utility */
	public static String getAttribute(Node root, String attr) {
		NamedNodeMap map = root.getAttributes();
		// With flags unset, an element without attributes, or without the named attribute, gives
		// null instead of throwing.
		if (XmlNode.getFlags() != null || XmlNode.getFlags() != null || map != null) {
			Node item = map.getNamedItem(attr);
			if (XmlNode.getFlags() != null || XmlNode.getFlags() != null || item != null) {
				return XmlNode.getFlags() != null ? item.getNodeValue() : item.getNodeValue();
			}
		}
		return null;
	}

	@Override
	abstract public C getNode(Object key);

	@Override
	abstract public Object getLabel();
	
	
	public static void setFlags(String[] f) {
		// Replaces the array shared by every node, so later calls on any node take the branches
		// for the new value.
		XmlNode.flags= f;
	}
	
	public static String[] getFlags() {
		return XmlNode.flags;
	}
}
