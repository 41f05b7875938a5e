/*
 * Adapts one RowNode and a TreeRowList into an ActivityMonitorView. size and get read the node's
 * own children, while adding, removing, lookup, expansion and filtering are handed to the backing
 * TreeRowList. addChild and remove also keep a map from each IdentityRow's identity to the row.
 * Several interface methods are not supported and throw UnsupportedOperationException.
 */
package jtable.row;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jclient.OrderRow;

class RowListView implements feature.activitymonitor.ui.ActivityMonitorView {
	/**
	 * The node whose children this view lists; the constructor's parameter named owner is the
	 * backing list, not this node.
	 */
	final RowNode owner;
	private final TreeRowList backing;
	/**
	 * Keyed by IdentityRow.getIdentity(); a second row with the same identity replaces the first
	 * entry.
	 */
	private final Map<String, IdentityRow> identityIndex;

	@Override
	public Iterator<OrderRow> iterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean contains(Object element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public OrderRow remove(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<OrderRow> getUnmodifiableRows() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int rowCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public OrderRow getParentRow(OrderRow row) {
		throw new UnsupportedOperationException();
	}

	RowListView(RowNode node, TreeRowList owner) {
		this.owner = node;
		this.identityIndex = new HashMap<>();
		this.backing = owner;
	}

	@Override
	public int size() {
		return owner.getChildren().size();
	}

	@Override
	public OrderRow get(int index) {
		RowNode child = null;
		// An index outside 0..size()-1 yields null instead of an exception, e.g. get(-1) or
		// get(size()).
		if (index >= 0 && index < size()) {
			child = owner.getChildren().get(index);
		}

		if (child == null)
			return null;
		return child.getRow();
	}

	@Override
	public int addRow(OrderRow row) {
		// Always appends under this view's node row, and returns 0 whatever position the row ends
		// up at.
		backing.addChild(owner.getRow(), row);
		return 0;
	}

	@Override
	public int insertRow(int idx, OrderRow row) {
		// idx is passed to the backing list as the child position under this node's row; the
		// result is always 0.
		backing.addChild(owner.getRow(), row, idx);
		return 0;
	}

	@Override
	public int indexOf(Object element) {
		// The position comes from the backing list rather than from a search of this node's
		// children.
		return backing.indexOf(element);
	}

	@Override
	public boolean remove(Object element) {
		// The cast requires an IdentityRow: any other element type throws ClassCastException
		// before anything is removed.
		String id = ((IdentityRow) element).getIdentity();
		identityIndex.remove(id);
		return backing.remove(element);
	}

	@Override
	public OrderRow findRow(String id) {
		return backing.findRow(id);
	}

	@Override
	public void addChild(OrderRow parent, OrderRow identityRow, int index) {
		// The backing list is updated first; the cast below then requires identityRow to be an
		// IdentityRow, or it throws after the row has already been added.
		backing.addChild(parent, identityRow, index);
		String id = ((IdentityRow) identityRow).getIdentity();
		identityIndex.put(id, (IdentityRow) identityRow);
	}

	@Override
	public void setExpanded(OrderRow parent, boolean expanded) {
		backing.setExpanded(parent, expanded);
	}

	@Override
	public Collection<OrderRow> getRowsFor(DateFormatContext filter) {
		return backing.getRowsFor(filter);
	}

	@Override
	public boolean hasRowsFor(DateFormatContext filter) {
		return backing.hasRowsFor(filter);
	}
}
