/*
 * Tree node around an OrderRow, with the row linked back to its node through setNode. A node
 * starts with a shared empty child list that is swapped for a fresh list on its first add.
 * addChild and insertChild detach the child from any former parent, link it, mark this node
 * populated and pass IdentityRow additions up the parent chain. removeChild passes IdentityRow
 * removals up the same chain. Traversals either cover the whole subtree (collectRows,
 * collectRowsInto, sortChildren) or only what expansion shows (collectVisibleRows, insertRowAt,
 * reindexRows, appendTo).
 */
package jtable.row;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import feature.activitymonitor.ui.ActivityMonitorView;

import jclient.OrderRow;

import jcolumn.sort.ListSorter;
import jcolumn.sort.SortDirection;

import jtable.basic.RowBuffer;

import jutils.StringUtils;

public class RowNode {
	public static final OrderRow ROOT = new RootRow(null);

	// shared placeholder until the first child is added
	private static final LimitedTextDocument EMPTY_CHILDREN = new JournalNoteList();

	private final OrderRow row;
	private LimitedTextDocument children;
	private boolean expanded;
	private RowNode parent;
	/** Set once a child is added; reset clears it before the children are loaded again. */
	private boolean populated;


	public OrderRow getRow() {
		return row;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public LimitedTextDocument getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return children.size() > 0;
	}

	public RowNode getParent() {
		return parent;
	}

	/** How many nodes lie above this one: 0 for a node without a parent. */
	public int getDepth() {
		int depth = 0;
		for (RowNode p = parent; p != null; p = p.parent) {
			depth++;
		}
		return depth;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public RowNode(OrderRow row) {
		this.children = EMPTY_CHILDREN;
		this.row = row;
		// The back link lets removeRow and sortChildren go from a row to its node; a null row gets
		// no link.
		if (row != null)
			row.setNode(this);
	}

	public void clearChildren() {
		// Leaves populated unchanged; only reset() clears that flag.
		children = EMPTY_CHILDREN;
	}

	Collection<OrderRow> collectRows(DateFormatContext filter) {
		Collection<OrderRow> collected = new LinkedList<>();
		// A null filter gives an empty result. Otherwise order is pre-order (this row before its
		// descendants), and collapsed subtrees are searched too.
		if (filter != null) {
			if (filter.matches(row))
				collected.add(row);

			for (int i = 0; i < children.size(); i++)
				collected.addAll(children.get(i).collectRows(filter));
		}
		return collected;
	}

	public boolean containsRow(DateFormatContext filter) {
		if (filter != null) {
			if (filter.matches(row))
				return true;

			for (int i = 0; i < children.size(); i++)
				if (children.get(i).containsRow(filter))
					return true;
		}

		return false;
	}

	void addRow(OrderRow row) {
		addChild(new RowNode(row));
	}

	/**
	 * counter[0] counts visible rows in pre-order and idx is the 1-based target. Example: expanded
	 * node with collapsed children A and B, counter {0}. idx=1 inserts before A, idx=2 before B,
	 * and idx=3 ends the loop with counter 2 == idx-1, so it appends here. A child's recursive
	 * call only counts further when that child is itself expanded.
	 */
	boolean insertRowAt(int idx, OrderRow newRow, int[] counter) {
		boolean added = false;

		if (expanded) {
			for (int i = 0; i < children.size(); i++) {
				RowNode child = children.get(i);

				counter[0]++;
				if (counter[0] == idx) {
					insertChild(i, new RowNode(newRow));
					added = true;
					break;
				}

				if (child.insertRowAt(idx, newRow, counter)) {
					added = true;
					break;
				}
			}

			// idx points just past this node's last child: append here if the new row belongs with this one
			if (!added && counter[0] == idx - 1) {
				// Appends when this node has no row, when either sort key equals SortKeys.NONE, or
				// when SortKeys.compare returns 0 for the two keys. Otherwise added stays false
				// and a caller higher up may place the row.
				if (StringUtils.isNull(row) || StringUtils.areEqual(row.getSortKey(), SortKeys.NONE)
						|| StringUtils.areEqual(newRow.getSortKey(), SortKeys.NONE)
						|| SortKeys.compare(row.getSortKey(), newRow.getSortKey(), SortDirection.ASCENDING,
								SortDirection.DESCENDING) == 0) {
					addChild(new RowNode(newRow));
					added = true;
				}
			}
		}

		return added;
	}

	public void addChild(RowNode child) {
		// Detaching first keeps a node in only one child list; re-adding a child of this same node
		// moves it to the end.
		if (child.parent != null)
			child.parent.removeChild(child);
		if (children == EMPTY_CHILDREN)
			children = new LimitedTextDocument();

		child.parent = this;
		children.add(child);
		populated = true;

		// Called on this node, so the notice starts at this node's parent. The topmost node has no
		// parent and hands it to reportMissingParent.
		if (child.getRow() instanceof IdentityRow)
			notifyIdentityAdded((IdentityRow) child.getRow());
	}

	void insertChild(int idx, RowNode child) {
		if (child.parent != null)
			child.parent.removeChild(child);
		if (children == EMPTY_CHILDREN)
			children = new LimitedTextDocument();

		child.parent = this;
		children.add(idx, child);
		populated = true;

		if (child.getRow() instanceof IdentityRow)
			notifyIdentityAdded((IdentityRow) child.getRow());
	}

	public void removeChild(RowNode child) {
		// The notice goes up before the unlink, while the child is still in the list. parent is
		// cleared even if the child was not found.
		if (child.getRow() instanceof IdentityRow) {
			notifyIdentityRemoved((IdentityRow) child.getRow());
		}
		children.remove(child);
		child.parent = null;
	}

	void notifyIdentityAdded(IdentityRow added) {
		if (parent != null) {
			parent.notifyIdentityAdded(added);
		} else {
			reportMissingParent(this, added);
		}
	}

	void notifyIdentityRemoved(IdentityRow removed) {
		if (parent != null) {
			parent.notifyIdentityRemoved(removed);
		} else {
			reportMissingParent(this, removed);
		}
	}

	private static void reportMissingParent(RowNode ref, IdentityRow row) {
		StringUtils.error("no parent. Node: " + ref + ". Size: " + ref.children.size() + ". Child: " + row);
	}

	LimitedTextDocument getPathToRoot() {
		// Built from this node upward and then reversed, so for root→A→B, B yields [root, A, B].
		LimitedTextDocument path = new LimitedTextDocument();
		path.add(this);
		for (RowNode node = parent; node != null; node = node.getParent()) {
			path.add(node);
		}

		Collections.reverse(path);
		return path;
	}

	void collectRowsInto(List<OrderRow> sink) {
		// Pre-order over the whole subtree, collapsed or not; a null child slot is logged and
		// skipped.
		sink.add(row);
		for (int i = 0; i < children.size(); i++) {
			RowNode child = children.get(i);
			if (child != null) {
				child.collectRowsInto(sink);
			} else {
				StringUtils.warn("%s child at %s is null ", children, i);
			}
		}
	}

	@Override
	public String toString() {
		return (isExpanded() ? "Y " : "N ") + row;
	}

	void appendTo(StringBuilder sb, int indent) {
		// One space of indent per level below the starting node.
		for (int i = 0; i < indent; i++) {
			sb.append(' ');
		}

		// A node with no row prints no line, but its children are still printed at indent+1 when
		// it is expanded.
		if (row != null) {
			sb.append(row.toString());

			if (row instanceof IdentityRow) {
				sb.append("  identity=");
				sb.append(((IdentityRow) row).getIdentity());
			}
			sb.append("\n");
		}

		if (expanded) {
			for (int i = 0; i < children.size(); i++) {
				RowNode child = children.get(i);

				if (child != null) {
					child.appendTo(sb, indent + 1);
				}
			}
		}
	}

	int indexOfChild(RowNode child) {
		return children.indexOf(child);
	}

	boolean hasRowInSubtree(OrderRow target) {
		// Compares by reference, and the subtree includes this node's own row.
		if (row == target) {
			return true;
		}
		for (int i = 0; i < children.size(); i++) {
			boolean matchHere = children.get(i).hasRowInSubtree(target);
			if (matchHere) {
				return matchHere;
			}
		}
		return false;
	}

	void collectVisibleRows(RowBuffer target) {
		// Leaves out this node's own row. Each child is added, but only an expanded child's
		// descendants follow, which gives the rows shown below this node.
		for (int i = 0; i < children.size(); i++) {
			RowNode child = children.get(i);
			if (child != null) {
				target.add(child.getRow());

				if (child.isExpanded()) {
					child.collectVisibleRows(target);
				}

			}
		}
	}

	void sortChildren(ListSorter sorter, Comparator<OrderRow> comparator) {
		// Skipping the placeholder keeps the shared empty list from being cleared.
		if (children == EMPTY_CHILDREN)
			return;

		jtable.basic.RowCollection<OrderRow> ordered = sorter.sortRowsWith(new ChildRowList(this), comparator);
		// A null result from the sorter keeps the current order. Otherwise the list is rebuilt
		// from each row's back link to its node.
		if (ordered != null) {
			children.clear();
			for (OrderRow row : ordered) {
				children.add(row.getNode());
			}
		}

		// Recurses into every child, expanded or not, so hidden levels are sorted too.
		for (int i = 0; i < children.size(); i++) {
			RowNode child = children.get(i);

			if (child != null) {
				child.sortChildren(sorter, comparator);
			}
		}
	}

	private RendererRegistry newChildIterator() {
		return new RendererRegistry(this);
	}

	public jtable.basic.RowCollection<OrderRow> getRowView() {
		return rowView();
	}

	public jtable.basic.RowCollection<OrderRow> rowView() {
		// Each call returns a new live ChildRowList; views are not cached.
		return new ChildRowList(this);
	}

	public void removeRow(OrderRow row) {
		// Uses the row's own node, not this node, so the row is removed from wherever it sits. A
		// row with no node, or whose node has no parent, is left alone.
		RowNode node = row.getNode();
		if (node != null) {
			node = row.getNode().getParent();
		} else {
			return;
		}

		if (node == null) {
			return;
		}

		node.removeChild(row.getNode());
	}

	public void reindexRows() {
		Iterator<RowNode> iter = children.iterator();

		while (iter.hasNext()) {
			RowNode child = iter.next();
			// Marks each row reachable through expanded nodes with -1. Rows under collapsed
			// children, and this node's own row, keep their index.
			child.getRow().setRowIndex(-1);
			if (child.expanded)
				child.reindexRows();
		}
	}

	public ActivityMonitorView asListView(TreeRowList owner) {
		// A new RowListView per call, so each one starts with its own empty identity map.
		return new RowListView(this, owner);
	}

	/** The view through which rows are added below this node in the owner's tree. */
	public ActivityMonitorView insertionPoint(TreeRowList owner) {
		return asListView(owner);
	}

	/** The child rows; the same view as getRowView. */
	public jtable.basic.RowCollection<OrderRow> children() {
		return rowView();
	}

	/** Whether children were added since the node was made or last reset. */
	public boolean isPopulated() {
		return populated;
	}

	/** Marks the node as not yet populated, before its children are loaded again. */
	public void reset() {
		populated = false;
	}

	static LimitedTextDocument childrenOf(RowNode node) {
		// Package-level accessors through which ChildRowList reads this node's private state.
		return node.children;
	}

	static RendererRegistry childIteratorOf(RowNode node) {
		return node.newChildIterator();
	}

	static OrderRow rowOf(RowNode node) {
		return node.row;
	}
}
