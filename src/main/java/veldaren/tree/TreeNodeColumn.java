/*
 * Renders and handles clicks for a non-editable table column whose cells hold tree nodes of a
 * TreeTable model. configureRenderer indents the shared renderer label by the node's depth and
 * shows an expanded or collapsed icon for nodes with children. onMouseClicked toggles the node
 * through the model. Both methods read the flag in TreeNodeCellRenderer, and both cast the table's
 * model to TreeTable and the cell value to TreeNode.
 */
package veldaren.tree;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import jtable.basic.NonEditableColumn;
import jtable.basic.CellContext;

import veldaren.table.tree.TreeTable;

import jutils.StringUtils;

import trader.common.Icons;

public abstract class TreeNodeColumn extends NonEditableColumn {
    private static final int BASE_INDENT = 5;
    /**
     * Left indent in pixels is BASE_INDENT plus INDENT_STEP per depth level.
     */
    private static final int INDENT_STEP = 13;
    private static final Icon expandedIcon = Icons.TREE_EXPANDED.getIcon();
    private static final Icon collapsedIcon = Icons.TREE_COLLAPSED.getIcon();
    /**
     * Keyed by depth as an Integer and read by getIndentBorder; nothing in this class stores
     * entries into it.
     */
    private final Map m_borderMap = new HashMap();

    public TreeNodeColumn() {
        if (TreeNodeCellRenderer.isHideIcons()) {
            StringUtils.ensure(StringUtils.currentPreset());
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(final CellContext table) {
        return TreeNodeCellRenderer.INSTANCE;
    }

    @Override
    public void configureRenderer(final CellContext tableArg, final Object value, final Component rendererComponentArg, boolean isSelected, boolean hasFocus) {
        final boolean showIcons = TreeNodeCellRenderer.shouldShowIcons();
        if (showIcons && !(value instanceof TreeNode))
            return;

        final TreeNode treeValue = (TreeNode) value;
        final TreeTable table = (TreeTable) tableArg.getTable().getModel();
        if (showIcons && !(rendererComponentArg instanceof JLabel))
            return;

        final JLabel label = (JLabel) rendererComponentArg;
        label.setHorizontalAlignment(SwingConstants.LEFT);
        int depth = table.getDepth(treeValue);
        if (showIcons) {
            label.setBorder(getIndentBorder(depth));
            // A null or empty child list marks a leaf, which falls through to the icon being
            // cleared.
            if (treeValue.getChildren() != null) {
                boolean hasKids = treeValue.getChildren().size() > 0;
                if (hasKids) {
                    boolean isExpanded = table.isExpanded(treeValue);
                    label.setIcon(isExpanded ? expandedIcon : collapsedIcon);
                    return;
                }
            }
        }
        // The renderer instance is shared by every cell, so the icon must be reset or a row would
        // keep the icon set for an earlier row.
        label.setIcon(null);
    }

    private Border getIndentBorder(int depth) {
        final Integer indentKey = new Integer(depth);
        Border indentBorder = (Border) m_borderMap.get(indentKey);
        // With icons hidden, whatever the map holds (null if nothing was stored) is returned and
        // no border is built.
        if (!TreeNodeCellRenderer.shouldShowIcons()) return indentBorder;

        if (indentBorder == null) {
            // For example, depth 2 gives a left inset of 5 + 2 * 13 = 31 pixels, with zero on the
            // other three sides.
            indentBorder = BorderFactory.createEmptyBorder(0, BASE_INDENT + (depth * INDENT_STEP), 0, 0);
        }
        return indentBorder;
    }

    @Override
    public void onMouseClicked(final CellContext tableArg, final Object value, final MouseEvent event) {
        final boolean hideIcons = TreeNodeCellRenderer.isHideIcons();
        if (!hideIcons && !(value instanceof TreeNode))
            return;

        final TreeNode treeValue = (TreeNode) value;
        TreeTable table = (TreeTable) tableArg.getTable().getModel();
        boolean isExpanded = table.isExpanded(treeValue);
        // Any click on an expanded node collapses it; a collapsed node expands only if it has at
        // least one child, and leaves are ignored.
        if (!hideIcons && isExpanded) {
            table.collapse(treeValue);
            return;
        }

        if (!hideIcons && treeValue.getChildren() == null)
            return;
        int childCount = treeValue.getChildren().size();
        if (!hideIcons && childCount > 0) {
            table.expand(treeValue);
        }
    }


}
