package com.ib.nia.omed.model.hierarchy;

import org.w3c.dom.Node;

/**
 * Base of the keyed nodes of the hierarchy (model, underlyings, chains): each has a short
 * description, a key and finds its children by key. Child elements that are no nodes are handed
 * to {@link #readReferences(Node)}.
 */
public abstract class AbstractKeyedNode<P extends XmlNode, C extends XmlNode> extends XmlNode<P, C> implements KeyedNode {

	/** Ctor, children from the elements named <code>name</code>. */
	public AbstractKeyedNode(Node node, Class<C> clazz, String name) {
		super(node, clazz, name);
	}

	/** Ctor, children from the elements of either name. */
	public AbstractKeyedNode(Node node, Class<? extends C> firstClazz, String firstName, Class<? extends C> secondClazz, String secondName) {
		super(node, firstClazz, firstName, secondClazz, secondName);
	}

	/** @return short description */
	public abstract String getDescription();

	@Override
	public abstract C getChild(Object key);

	@Override
	public abstract Object getKey();

	/** Reads an element that is not a child node; the base keeps nothing of it. */
	protected void readReferences(Node node) {
		// only nodes with references (underlyings) read them
	}

	@Override
	protected void onNodeParsed(Node node) {
		readReferences(node);
	}

	@Override
	public String getTitle() {
		return getDescription();
	}

	@Override
	public C getNode(Object key) {
		return getChild(key);
	}

	@Override
	public Object getLabel() {
		return getKey();
	}
}
