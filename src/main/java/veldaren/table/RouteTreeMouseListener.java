/*
 * Turns a mouse release on the route tree into a remove, an add, or an expand/collapse of the
 * selected destination, chosen by where along the row the release landed. For nodes flagged
 * expanded, a right-edge strip removes when a remove button exists. Past the icon, deeper nodes
 * are added; over the icon they are toggled. Root-level nodes are added. Leaving the tree hides
 * tooltips and invalidates the tree UI's cached state.
 */
package veldaren.table;

import feature.destination.Destination;
import feature.destination.FavoriteRoutes;
import feature.ui.ToolTips;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class RouteTreeMouseListener extends MouseAdapter {
    final ItemObserver ownerTree;
    final RouteTree tree;

    RouteTreeMouseListener(RouteTree routeTree, ItemObserver favoriteRoutes) {
        tree = routeTree;
        ownerTree = favoriteRoutes;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Acts on the current selection rather than on the row under the pointer, and does nothing
        // when nothing is selected. The cast requires Destination nodes.
        Destination node = (Destination) tree.getLastSelectedPathComponent();
        if (node == null) return;

        TreePath path = tree.getSelectionPath();
        if (node.isExpanded()) {
            int row = tree.getRowForPath(path);
            int level;

            if (FavoriteRoutes.hasRemoveButton(node, tree)) {
                // E.g. with a tree 300 pixels wide and a button width of 24, releases at x 277 to
                // 299 remove the node.
                if (e.getX() > tree.getWidth() - FavoriteRoutes.REMOVE_BUTTON_WIDTH) {
                    ownerTree.onRemoved(node);
                    return;
                }
                level = node.getLevel();
            } else {
                level = node.getLevel();
            }

            if (level > 0) {
                Rectangle r = tree.getRowBounds(row);
                // E.g. a 16-pixel icon and a 4-pixel gap make releases more than 20 pixels right
                // of the row's left edge count as adds.
                int indent = DestinationCellRenderer.closedIcon.getIconWidth() + RouteTree.getRenderer(tree).getIconTextGap();

                if (e.getX() > r.x + indent) {
                    ownerTree.onAdded(node);
                    return;
                }
                level = node.getLevel();
            } else {
                level = node.getLevel();
            }

            // Reached by deeper nodes clicked over the icon, which toggle, and by root-level nodes
            // outside the remove strip, which are added.
            if (level > 0) {
                toggleExpansion(path);
            } else {
                ownerTree.onAdded(node);
            }
            return;
        }
        // A node not flagged expanded reacts only below the root level, and only when the release
        // fell outside every row's bounds.
        if (node.getLevel() > 0) {
            if (tree.getPathForLocation(e.getX(), e.getY()) != null) return;
            toggleExpansion(path);
        }
    }

    /**
     * Raises the tree's expanding flag for the duration of the expand or collapse and clears it
     * afterwards.
     */
    private void toggleExpansion(TreePath path) {
        RouteTree.setExpandingFlag(tree, true);
        if (tree.isExpanded(path)) {
            tree.collapsePath(path);
        } else {
            tree.expandPath(path);
        }
        RouteTree.setExpandingFlag(tree, false);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        ToolTips.hide();
        RouteTree.getTreeUi(tree).invalidateTreeState();
    }
}
