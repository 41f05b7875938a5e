/*
 * Keeps a flat, index-addressed list of OrderRow values in step with a tree of RowNode objects
 * held in an HtmlEditor. Tree edits such as inserting, adding children, removing, expanding and
 * sorting go to the editor and set dirtyState. Position-based reads call ensureUpToDate first; on
 * the event dispatch thread this lets rebuild clear the flat list and refill it from the editor.
 * Many methods branch on NetBouncer.isGui or NetBouncer.isHeadless, taking a short path in one
 * mode and a null-checking path in the other. The class also builds the text prefix that draws
 * tree lines in front of a row.
 */
package jtable.row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import jclient.AggregateRow;
import jclient.OrderRow;

import jcolumn.sort.ListSorter;

import jtable.basic.RowCollection;
import jtable.basic.RowCollectionImpl;

import jutils.StringUtils;

import feature.activitymonitor.ui.ActivityMonitorView;
import feature.inline.InlineRow;
import feature.partitions.ui.PartitionNode;

public class TreeRowList implements ActivityMonitorView, RowCollection<OrderRow>, jtable.basic.ExpandableRows<OrderRow> {

    /**
     * Holds the tree; the constructor passes this list to it.
     */
    private final HtmlEditor editor;
    /**
     * Flat cache of rows in list order; it matches the tree only while dirtyState is NONE, and
     * rebuild refills it.
     */
    private final RowCollectionImpl<OrderRow> rows = new RowCollectionImpl<OrderRow>();
    /**
     * NONE means the cache matches the tree; edits set other values, but rebuild only checks for
     * NONE.
     */
    private TreeRows.DirtyState dirtyState = TreeRows.DirtyState.NONE;
    /**
     * Key-to-row lookup used by findRow and isTagged; rowsByKeyOf gives code in this package the
     * live map.
     */
    private final Map<String, RowIdentity> rowsByKey = new HashMap<String, RowIdentity>();

    public TreeRowList() {
        editor = new HtmlEditor(this, null);
        editor.setTrackingEnabled(true);
    }

    @Override
    public OrderRow findRow(String rowKey) {
        final RowIdentity rowIdentity = rowsByKey.get(rowKey);
        final boolean gui = NetBouncer.isGui();
        // In GUI mode, or when the key is missing, the stored value is returned as is, so a miss
        // gives null.
        if (gui || rowIdentity == null) {
            return (OrderRow) rowIdentity;
        }
        if (rowIdentity.getNode() != null && rowIdentity.getNode().getParent() != null) {
            return (OrderRow) rowIdentity;
        }
        // a row whose node is detached from the tree is dropped from the lookup
        rowsByKey.remove(rowKey);
        StringUtils.logError("row had no node or parent " + (rowIdentity.getClass()));
        return null;
    }

    @Override
    public Collection<OrderRow> getRowsFor(DateFormatContext dateFormatContext) {
        return editor.getRowsFor(dateFormatContext);
    }

    @Override
    public boolean hasRowsFor(DateFormatContext dateFormatContext) {
        return editor.hasRowsFor(dateFormatContext);
    }

    @Override
    public int size() {
        // Rebuilds first, so the count includes pending tree edits, unlike rowCount, which returns
        // the cache size as it stands.
        ensureUpToDate(9);
        return rows.size();
    }

    @Override
    public int rowCount() {
        return rows.size();
    }

    public int addRow(OrderRow row) {
        // Appends at the current size, which is insertRow's index == size branch in non-GUI mode.
        return insertRow(size(), row);
    }

    @Override
    public int insertRow(int index, OrderRow row) {
        final boolean gui = NetBouncer.isGui();
        int size = size();
        // In GUI mode the result is 1 or 0 from the editor's success flag, not an index; an index
        // at or past the end is logged and returned unchanged.
        if (gui) {
            if (index >= size) {
                StringUtils.logError("Error: row was not added");
                return index;
            }
            return editor.insertRow(index + 1, row, new int[]{0}) ? 1 : 0;
        }

        // An append goes to the editor, and to the cache only while it is clean, so no rebuild is
        // needed; if the cache is already dirty, the next rebuild picks the row up.
        if (index == size) {
            editor.addRow(row);
            if (dirtyState == TreeRows.DirtyState.NONE) {
                rows.add(row);
            }
            return index;
        }

        size = size();
        if (index >= size) {
            StringUtils.logError("Error: row was not added");
            return index;
        }
        // Editor positions are one more than list indices, which matches getAllRows dropping the
        // first collected row.
        editor.insertRow(index + 1, row, new int[]{0});
        if (dirtyState == TreeRows.DirtyState.NONE) {
            rows.add(index, row);
        }
        return index;
    }

    public void insertRowNode(int rowIndex, OrderRow row) {
        final boolean headless = NetBouncer.isHeadless();
        // In headless mode an index below 0 or past the document's end turns into a plain append
        // that keeps the cache in step; an index in range falls through to a node insert that
        // marks the list dirty.
        if (headless) {
            if (rowIndex < 0 || rowIndex >= editor.getDocument().size()) {
                editor.addRow(row);
                if (dirtyState == TreeRows.DirtyState.NONE) {
                    rows.add(row);
                }
                return;
            }
        } else {
            rows.add(row);
        }

        editor.insertNode(rowIndex, new RowNode(row));
        dirtyState = TreeRows.DirtyState.ADD_ROW;
    }

    public void addChild(OrderRow parent, OrderRow row) {
        addChild(parent, row, -1);
    }

    @Override
    public void addChild(OrderRow parent, OrderRow row, int rowIndex) {
        final boolean gui = NetBouncer.isGui();
        RowNode node = parent.getNode();
        // Outside GUI mode a negative index appends the child at the end; otherwise insertChild
        // gets the index as given.
        if (!gui && rowIndex < 0) {
            node.addChild(new RowNode(row));
        } else {
            node.insertChild(rowIndex, new RowNode(row));
        }
        // Only an expanded parent marks the list dirty; a child added under a collapsed parent
        // leaves the cache as it is.
        if (node.isExpanded()) {
            dirtyState = TreeRows.DirtyState.ADD_ROW;
        }
    }

    @Override
    public void clear() {
        editor.clear();
        rows.clear();
        rowsByKey.clear();
        // Tree, cache and key map are all empty now, so the cache counts as matching the tree.
        dirtyState = TreeRows.DirtyState.NONE;
    }

    @Override
    public boolean contains(Object obj) {
        final boolean gui = NetBouncer.isGui();
        final boolean isRow = obj instanceof OrderRow;
        // In GUI mode any OrderRow counts as contained without asking the editor; anything else
        // gives false in both modes.
        if (gui) {
            return isRow;
        }
        return isRow ? editor.containsRow((OrderRow) obj) : false;
    }

    @Override
    public OrderRow get(int rowIndex) {
        // An index outside 0..size-1 ends in IndexOutOfBoundsException.
        ensureUpToDate(1);
        try {
            return rows.get(rowIndex);
        } catch (IndexOutOfBoundsException e) {
            return rows.get(rowIndex);
        }
    }

    @Override
    public int indexOf(Object object) {
        ensureUpToDate(2);
        return rows.indexOf(object);
    }

    public int indexInParent(OrderRow row) {
        final LimitedTextDocument path = row.getNode().getPathToRoot();
        final boolean gui = NetBouncer.isGui();
        RowNode node = null;
        // stops at the first collapsed node on the path
        for (RowNode pathNode : path) {
            node = pathNode;
            if (gui) {
                return pathNode.isExpanded() ? 1 : 0;
            }
            if (!pathNode.isExpanded()) {
                break;
            }
        }

        // Outside GUI mode, node is the first collapsed node on the path, or the row's own node if
        // every node is expanded, and its flat index is returned. For example, with path root, A
        // (collapsed), row, the result is indexOf(A's row). An empty path gives -1.
        return node != null ? indexOf(node.getRow()) : -1;
    }

    @Override
    public Iterator<OrderRow> iterator() {
        ensureUpToDate(3);
        // The cache is rebuilt before the iterator is handed out.
        return new JournalHeader(this);
    }

    @Override
    public List<OrderRow> getUnmodifiableRows() {
        ensureUpToDate(4);
        // The view wraps the cache itself, so later rebuilds show through it.
        return Collections.unmodifiableList(rows);
    }

    public List<OrderRow> getAllRows() {
        List<OrderRow> tmp = new ArrayList<OrderRow>();
        editor.collectRowsInto(tmp);
        // Drops the editor's first collected entry; if the editor collects nothing, this throws
        // IndexOutOfBoundsException.
        tmp.remove(0);
        return tmp;
    }

    @Override
    public OrderRow remove(int index) {
        final OrderRow row = get(index);
        final boolean headless = NetBouncer.isHeadless();
        // The row is detached only in headless mode; otherwise it is returned while staying in the
        // tree.
        if (headless && row != null) {
            remove(row);
        }
        return row;
    }

    @Override
    public boolean remove(Object element) {
        final boolean headless = NetBouncer.isHeadless();
        // A non-OrderRow argument throws ClassCastException here.
        final RowNode node = ((OrderRow) element).getNode();
        RowNode parent = node;
        // In headless mode a row with no node, or whose node has no parent, is reported as not
        // removed and leaves dirtyState unchanged.
        if (headless) {
            if (node == null) {
                return false;
            }
            parent = node.getParent();
            if (parent == null) {
                return false;
            }
            parent = node.getParent();
        }
        parent.removeChild(node);
        dirtyState = TreeRows.DirtyState.REMOVE_ROW;
        return true;
    }

    public boolean hasChildren(final PartitionNode node) {
        final boolean gui = NetBouncer.isGui();
        // Outside GUI mode an InlineRow being edited counts as having children whatever its node
        // holds, and a null node gives false.
        if (!gui && node instanceof InlineRow && ((InlineRow) node).isEditing()) {
            return true;
        }

        final RowNode rowNode = node.getNode();
        if (gui) {
            return rowNode.hasChildren();
        }
        if (rowNode == null) {
            return false;
        }
        return node.getNode().hasChildren();
    }

    public boolean hasChildRows(final OrderRow row) {
        // Uses the same rules as hasChildren but chooses the branch with isHeadless instead of
        // isGui.
        final boolean headless = NetBouncer.isHeadless();
        if (headless && row instanceof InlineRow && ((InlineRow) row).isEditing()) {
            return true;
        }

        final RowNode rowNode = row.getNode();
        if (!headless) {
            return rowNode.hasChildren();
        }
        if (rowNode == null) {
            return false;
        }
        return row.getNode().hasChildren();
    }

    public boolean isExpanded(final OrderRow row) {
        return isRowExpanded(row);
    }

    /** True when the row shows its children; the same as isExpanded. */
    public boolean isExpandable(final OrderRow row) {
        return isRowExpanded(row);
    }

    /** The row's parent row; null for a top row or a row outside the tree. */
    public OrderRow parentOf(final OrderRow row) {
        final RowNode node = row.getNode();
        final RowNode parent = node != null ? node.getParent() : null;
        // The top rows' parent is the invisible root (it has no parent itself); they get null.
        return parent != null && parent.getParent() != null ? parent.getRow() : null;
    }

    public boolean isRowExpanded(final OrderRow row) {
        final boolean gui = NetBouncer.isGui();
        final boolean inline = row instanceof InlineRow;
        // In GUI mode only InlineRow values report expanded. Otherwise an InlineRow being edited
        // reports its hasContent, and every other row reports its node's flag.
        if (gui) {
            return inline;
        }
        if (inline && ((InlineRow) row).isEditing()) {
            return ((InlineRow) row).hasContent();
        }
        return row.getNode().isExpanded();
    }

    public boolean isExpandableOf(final PartitionNode node) {
        final boolean gui = NetBouncer.isGui();
        final boolean inline = node instanceof InlineRow;
        // The same rules as isRowExpanded, applied to a PartitionNode.
        if (gui) {
            return inline;
        }
        if (inline && ((InlineRow) node).isEditing()) {
            return ((InlineRow) node).hasContent();
        }
        return node.getNode().isExpanded();
    }

    @Override
    public void setExpanded(final OrderRow rowModel, final boolean expanded) {
        final boolean headless = NetBouncer.isHeadless();
        final RowNode node = rowModel.getNode();
        // In headless mode an unchanged flag returns early without marking dirty; otherwise the
        // node flag is written here, and the rebuild state is set in both modes.
        if (headless) {
            if (expanded == node.isExpanded()) {
                return;
            }
            node.setExpanded(expanded);
        }
        dirtyState = TreeRows.DirtyState.EXPAND;
    }

    /** Folds the row's children away, or shows them again. */
    public void setCollapsed(final OrderRow row, final boolean collapsed) {
        setExpanded(row, !collapsed);
    }

    /** True when the row is tracked in this list under its identity key. */
    public boolean isTagged(OrderRow row) {
        // containsValue walks every map value, so the check is linear in the map's size.
        return row instanceof RowIdentity && rowsByKey.containsValue(row);
    }

    static Map<String, RowIdentity> rowsByKeyOf(TreeRowList list) {
        return list.rowsByKey;
    }

    public LimitedTextDocument getNodeList() {
        return editor.getDocument();
    }

    public RowCollection<OrderRow> getRowSet() {
        return editor.getRowSet();
    }

    public static RowCollection<OrderRow> childrenOf(OrderRow headerRow) {
        return childRowsOf(headerRow);
    }

    /** True when the header row has child rows. */
    public static boolean hasChildrenOf(OrderRow headerRow) {
        RowCollection<OrderRow> children = childRowsOf(headerRow);
        return children != null && children.size() > 0;
    }

    public static RowCollection<OrderRow> childRowsOf(jclient.TableRow headerRow) {
        final boolean gui = NetBouncer.isGui();
        RowNode node = headerRow.getNode();
        // Outside GUI mode a row without a node gets a new empty collection instead of a view.
        if (!gui && node == null) {
            return new RowCollectionImpl<OrderRow>();
        }
        return node.getRowView();
    }

    public void ensureUpToDate(final int caller) {
        // Refills the cache only on the event dispatch thread; on any other thread readers see the
        // cache as it stands.
        if (SwingUtilities.isEventDispatchThread()) {
            rebuild();
        }
    }

    protected void rebuild() {
        final boolean gui = NetBouncer.isGui();
        // Outside GUI mode a clean cache is kept, while a dirty one is cleared and refilled from
        // the tree. In GUI mode only the state is reset.
        if (!gui) {
            if (dirtyState == TreeRows.DirtyState.NONE) {
                return;
            }
            rows.clear();
            editor.rebuildFrom(rows);
        }
        dirtyState = TreeRows.DirtyState.NONE;
    }

    @Override
    public OrderRow getParent(final OrderRow rowModel) {
        final boolean gui = NetBouncer.isGui();
        RowNode node = rowModel.getNode();
        // Outside GUI mode a missing node or parent gives null; a top row gets the root node's
        // row, whereas parentOf returns null for it.
        if (!gui) {
            if (node == null) {
                return null;
            }
            node = rowModel.getNode().getParent();
            if (node == null) {
                return null;
            }
            node = rowModel.getNode().getParent();
        }
        return node.getRow();
    }

    // Builds the tree-line prefix drawn in front of a row.
    public String buildPathString(final OrderRow row) {
        final StringBuilder str = new StringBuilder();
        final boolean gui = NetBouncer.isGui();
        // The path runs root first and ends with the row's own node; outside GUI mode, headerNode
        // is that last entry.
        final LimitedTextDocument path = row.getNode().getPathToRoot();
        final int length;
        if (gui) {
            length = path.size() - 2;
        } else {
            if (path.size() < 2) {
                StringUtils.logError("error " + path.size());
                return null;
            }
            length = path.size() - 1;
        }
        final RowNode headerNode = path.get(length);

        // In GUI mode the result is empty or a single character with code 1 or 0, taken from the
        // header node's expanded flag.
        if (gui) {
            final int first = 1 < length
                    ? (path.get(1).getRow() instanceof AggregateRow ? 1 : 0)
                    : headerNode.getChildren().size();
            if (first == 0) {
                str.append((char) (headerNode.isExpanded() ? 1 : 0));
            }
            return str.toString();
        }

        // Each level below the root adds one character, and AggregateRow levels add none. A level
        // that is the row's direct parent adds 'L' if the row is its last child and '|' otherwise.
        // Any other level adds ' ' if the next path node is its last child and '|' otherwise.
        for (int indentationLevel = 1; indentationLevel < length; indentationLevel++) {
            final RowNode paramNode = path.get(indentationLevel);
            if (paramNode.getRow() instanceof AggregateRow) {
                continue;
            }

            final int index = paramNode.indexOfChild(headerNode);
            if (index == -1) {
                if (indentationLevel == length - 1) {
                    StringUtils.logError("Error");
                    continue;
                }
                final int nextIndex = paramNode.indexOfChild(path.get(indentationLevel + 1));
                str.append(nextIndex == paramNode.getChildren().size() - 1 ? ' ' : '|');
            } else if (index == paramNode.getChildren().size() - 1) {
                str.append('L');
            } else {
                str.append('|');
            }
        }

        // Example: path root, A, B, row, where B is A's last child, the row is B's first of two
        // children, and the row is collapsed with children. This gives " |+".
        if (headerNode.getChildren().size() > 0 && !(row instanceof AggregateRow)) {
            str.append(headerNode.isExpanded() ? '-' : '+');
        }
        return str.toString();
    }

    public TreeRowList sort(ListSorter sorter, Comparator rowComparator) {
        // The editor reorders the tree; the SORT state makes the next rebuild reread the order.
        editor.sortRows(sorter, rowComparator);
        dirtyState = TreeRows.DirtyState.SORT;
        return this;
    }

    public String rowsAsString() {
        // Rebuilds first, so the text shows pending edits.
        ensureUpToDate(11);
        return rows.toString();
    }

    public static boolean isTreeRow(OrderRow subRow) {
        final boolean gui = NetBouncer.isGui();
        NetBouncer table = subRow.getTable();
        // Outside GUI mode a row without a table is not a tree row.
        if (!gui) {
            if (table == null) {
                return false;
            }
            table = subRow.getTable();
        }
        return table.getRowModel() instanceof TreeRowList;
    }

    public static boolean isInTree(OrderRow subRow) {
        final boolean headless = NetBouncer.isHeadless();
        final boolean treeRow = isTreeRow(subRow);
        // A headless row outside a tree falls back to its own flag.
        if (!headless || treeRow) {
            return treeRow;
        }
        return subRow.isFlagged();
    }

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        // The editor writes the whole tree into the builder, and -1 is passed as its second
        // argument.
        editor.appendTo(build, -1);
        return build.toString();
    }

    @Override
    public int appendRow(Object subRow) {
        // A non-OrderRow argument throws ClassCastException before addRow runs.
        return addRow((OrderRow) subRow);
    }

}
