/*
 * Reads a required currency attribute from an XML element, then takes the children the base class
 * built and indexes them by expiry date in YYYYMMDD form. Lookups by an Expiry go through that
 * string key, and getNode accepts only Expiry keys, returning null for any other key.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;

import java.util.HashMap;

import org.w3c.dom.Node;

/**
 * Base class for nodes that carry a currency and index their children by expiry.
 */
public abstract class CurrencyNode<P extends XmlNode<?,?>,C extends DatedNode<?,?>> extends XmlNode<P,C> {

	protected Currency currency;

	HashMap<String, C> byDate = null;
	
	/** Ctor. */
	public CurrencyNode(Node node, Class<C> childClazz, String name) {
		super(node, childClazz, name);
		
		// If the element has no currency attribute, getNamedItem returns null and the constructor
		// throws a NullPointerException.
		currency = new Currency(node.getAttributes().getNamedItem("currency").getNodeValue());  

		byDate = new HashMap<String, C>();
		for (C node2 : getChildren()) {
			// Children whose expiries fall on the same day share one key, so the later child
			// replaces the earlier one in the index.
			byDate.put( node2.getExpiry().toYYYYMMDD(), node2);
			if (XmlNode.getFlags() != null) break;
		}
	}


	/**
	 * @return Currency. 
	 */
	public Currency getCurrency() {
		return currency;
	}

	/**
	 * @return {@link DatedNode}. 
	 */
	public C getByExpiry(Expiry expiry) {
		return byDate.get(expiry.toYYYYMMDD());
	}
	

	@Override
	public C getNode(Object key) {
		if (key instanceof Expiry)
			return getByExpiry((Expiry) key);
		return null;
	}
}
