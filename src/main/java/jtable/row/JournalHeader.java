package jtable.row;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jclient.OrderRow;

/**
 * Iterator over the visible rows of a tree row list, in display order. Removing through it
 * removes the row from the tree.
 */
class JournalHeader implements Iterator<OrderRow> {
	private final TreeRowList owner;
	private int next;
	private OrderRow last;

	JournalHeader(TreeRowList owner) {
		this.owner = owner;
	}

	@Override
	public boolean hasNext() {
		return next < owner.rowCount();
	}

	@Override
	public OrderRow next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		last = owner.get(next++);
		return last;
	}

	@Override
	public void remove() {
		if (last == null) {
			throw new IllegalStateException();
		}
		owner.remove(last);
		owner.ensureUpToDate(3);
		next--;
		last = null;
	}
}
