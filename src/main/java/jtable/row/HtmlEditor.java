package jtable.row;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

import jclient.OrderRow;

import jcolumn.sort.ListSorter;

import jtable.basic.RowCollection;

/**
 * The root of a tree row list. Its own row is an invisible root row, so list position 0 is
 * position 1 here. With tracking enabled it keeps the owner's key lookup in step with the
 * identity rows added to or removed from anywhere in the tree.
 */
class HtmlEditor extends RowNode {
	private final TreeRowList owner;
	private boolean trackingEnabled;

	HtmlEditor(TreeRowList owner, OrderRow rootRow) {
		super(rootRow != null ? rootRow : new RootRow(null));
		this.owner = owner;
		setExpanded(true);
	}

	void setTrackingEnabled(boolean enabled) {
		this.trackingEnabled = enabled;
	}

	/** The top-level nodes. */
	LimitedTextDocument getDocument() {
		return getChildren();
	}

	/** A read-only view of the top-level rows. */
	RowCollection<OrderRow> getRowSet() {
		return rowView();
	}

	Collection<OrderRow> getRowsFor(DateFormatContext filter) {
		return collectRows(filter);
	}

	boolean hasRowsFor(DateFormatContext filter) {
		return containsRow(filter);
	}

	/** Inserts the row at the visible position; see RowNode.insertRowAt. */
	boolean insertRow(int index, OrderRow row, int[] counter) {
		return insertRowAt(index, row, counter);
	}

	void insertNode(int index, RowNode node) {
		insertChild(index, node);
	}

	void clear() {
		clearChildren();
		if (trackingEnabled) {
			TreeRowList.rowsByKeyOf(owner).clear();
		}
	}

	boolean containsRow(OrderRow row) {
		return row != null && hasRowInSubtree(row);
	}

	/** Fills the rows with every visible row, in display order; the root row is left out. */
	void rebuildFrom(RowCollection<OrderRow> rows) {
		addVisible(this, rows);
	}

	void sortRows(ListSorter sorter, Comparator<OrderRow> comparator) {
		sortChildren(sorter, comparator);
	}

	private static void addVisible(RowNode node, RowCollection<OrderRow> rows) {
		LimitedTextDocument children = node.getChildren();
		for (int i = 0; i < children.size(); i++) {
			RowNode child = children.get(i);
			if (child != null) {
				rows.addRow(child.getRow());
				if (child.isExpanded()) {
					addVisible(child, rows);
				}
			}
		}
	}

	/** Notifications from the tree end here, at the root. */
	@Override
	void notifyIdentityAdded(IdentityRow added) {
		if (trackingEnabled && added instanceof RowIdentity) {
			TreeRowList.rowsByKeyOf(owner).put(added.getIdentity(), (RowIdentity) added);
		}
	}

	@Override
	void notifyIdentityRemoved(IdentityRow removed) {
		if (trackingEnabled) {
			Map<String, RowIdentity> rows = TreeRowList.rowsByKeyOf(owner);
			if (rows.get(removed.getIdentity()) == removed) {
				rows.remove(removed.getIdentity());
			}
		}
	}
}
