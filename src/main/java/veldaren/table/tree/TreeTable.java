package veldaren.table.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import jtable.basic.ClearTargetPctButton;

import veldaren.tree.TreeNode;

/**
 * The rows of a tree table: the root nodes and, below each expanded node, its children, indented
 * by depth. Expanding or collapsing a node shows or hides its descendants and tells the table.
 * Subclasses give the cell values.
 */
public abstract class TreeTable extends AbstractTableModel implements ClearTargetPctButton {

    private static final long serialVersionUID = 1L;

    private final List<Object> columns;
    private final List<TreeNode> roots = new ArrayList<>();
    private final Set<TreeNode> expanded = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<TreeNode, Integer> depths = new IdentityHashMap<>();
    private final List<TreeNode> rows = new ArrayList<>();

    protected TreeTable(List<?> columns) {
        this.columns = new ArrayList<>(columns);
    }

    @Override
    public List<?> getColumnList() {
        return Collections.unmodifiableList(columns);
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    /** The node shown at the row, or null outside the rows. */
    public TreeNode getNodeAt(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    /** Shows these root nodes, collapsed unless they were expanded before. */
    public void setRoots(List<? extends TreeNode> nodes) {
        roots.clear();
        roots.addAll(nodes);
        rebuild();
    }

    /** The depth of a shown node: 0 for a root, 1 for its children and so on; -1 when not shown. */
    public int getDepth(TreeNode node) {
        Integer depth = depths.get(node);
        return depth == null ? -1 : depth;
    }

    public boolean isExpanded(TreeNode node) {
        return expanded.contains(node);
    }

    /** Shows the node's children below it. */
    public void expand(TreeNode node) {
        if (node != null && node.getChildren() != null && expanded.add(node)) {
            rebuild();
        }
    }

    /** Hides the node's descendants. */
    public void collapse(TreeNode node) {
        if (node != null && expanded.remove(node)) {
            rebuild();
        }
    }

    /** Sorting keeps each child below its parent, so the rows are rebuilt after it. */
    @Override
    public void beforeSort() {
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        depths.clear();
        for (TreeNode root : roots) {
            add(root, 0);
        }
        fireTableDataChanged();
    }

    private void add(TreeNode node, int depth) {
        if (node == null || depths.containsKey(node)) {
            return;
        }
        rows.add(node);
        depths.put(node, depth);
        if (expanded.contains(node) && node.getChildren() != null) {
            for (TreeNode child : node.getChildren()) {
                add(child, depth + 1);
            }
        }
    }
}
