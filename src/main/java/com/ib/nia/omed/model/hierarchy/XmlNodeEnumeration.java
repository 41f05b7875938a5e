package com.ib.nia.omed.model.hierarchy;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Enumerates the children of a node over an iterator of its child list.
 */
class XmlNodeEnumeration<C> implements Enumeration<C> {
	final XmlNode<?, ?> node;
	private final Iterator<C> iterator;

	XmlNodeEnumeration(XmlNode<?, ?> node, Iterator<C> iterator) {
		this.node = node;
		this.iterator = iterator;
	}

	@Override
	public boolean hasMoreElements() {
		return iterator.hasNext();
	}

	@Override
	public C nextElement() {
		return iterator.next();
	}
}
