/*
 * RowCollection over the direct children of one RowNode that reads the node's child list on every
 * call, so it shows later additions, removals and sorts. Only the read methods work; every
 * mutator, and getUnmodifiableRows, throws UnsupportedOperationException.
 */
package jtable.row;

import java.util.Iterator;
import java.util.List;

import jclient.OrderRow;

// read-only view of a node's direct child rows
class ChildRowList implements jtable.basic.RowCollection<OrderRow> {
	final RowNode owner;

	ChildRowList(RowNode node) {
		this.owner = node;
	}

	@Override
	public OrderRow get(int index) {
		// Indexes the node's child list directly, so an index outside 0..size()-1 fails in that
		// list rather than returning null.
		return RowNode.childrenOf(owner).get(index).getRow();
	}

	@Override
	public int size() {
		return RowNode.childrenOf(owner).size();
	}

	@Override
	public Iterator<OrderRow> iterator() {
		return RowNode.childIteratorOf(owner);
	}

	@Override
	public boolean contains(Object element) {
		return indexOf(element) != -1;
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int addRow(OrderRow row) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int insertRow(int index, OrderRow row) {
		throw new UnsupportedOperationException();
	}

	@Override
	public OrderRow remove(int row) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean remove(Object element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<OrderRow> getUnmodifiableRows() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int rowCount() {
		return RowNode.childrenOf(owner).size();
	}

	@Override
	public int indexOf(Object target) {
		// Matches by reference (==), not equals, so an equal but distinct OrderRow is reported as
		// -1.
		for (int i = 0; i < RowNode.childrenOf(owner).size(); i++) {
			if (RowNode.rowOf(RowNode.childrenOf(owner).get(i)) == target) {
				return i;
			}
		}
		return -1;
	}
}
