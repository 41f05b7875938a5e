package jtable.row;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jclient.OrderRow;

/**
 * Read-only iterator over the rows of a node's direct children, in display order. The children
 * are read on every step, so the iterator follows the node's current list.
 */
class RendererRegistry implements Iterator<OrderRow> {
	private final RowNode owner;
	private int next;

	RendererRegistry(RowNode owner) {
		this.owner = owner;
	}

	@Override
	public boolean hasNext() {
		return next < RowNode.childrenOf(owner).size();
	}

	@Override
	public OrderRow next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return RowNode.rowOf(RowNode.childrenOf(owner).get(next++));
	}
}
