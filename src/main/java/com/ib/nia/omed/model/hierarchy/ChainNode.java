package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.interest.Currency;

import org.w3c.dom.Node;

/**
 * Base of the chains below an underlying (futures and option chains). A chain carries the
 * "currency" attribute and is its own key, so a chain of another model is matched by its fields.
 */
public abstract class ChainNode<P extends XmlNode, C extends XmlNode> extends AbstractKeyedNode<P, C> {

	protected final Currency currency;

	/** Ctor, children from the elements named <code>name</code>. */
	public ChainNode(Node node, Class<C> clazz, String name) {
		super(node, clazz, name);
		String text = getAttribute(node, "currency");
		currency = text == null ? null : new Currency(text);
	}

	public Currency getCurrency() {
		return currency;
	}

	@Override
	public Object getKey() {
		return this;
	}

	/** The child whose label or title equals the key, null when none does. */
	@Override
	public C getChild(Object key) {
		if (getChildren() == null || key == null) {
			return null;
		}
		for (C child : getChildren()) {
			if (child == key || key.equals(child.getLabel()) || key.equals(child.getTitle())) {
				return child;
			}
		}
		return null;
	}
}
