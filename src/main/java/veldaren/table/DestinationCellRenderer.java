/*
 * Renders each destination tree row by configuring this label renderer and returning it inside a
 * horizontal panel, so a marker label can sit after the text. The list given to setItems decides
 * where the marker goes: only an expanded row equal to the list's last element gets it. Separator
 * nodes skip the panel and render as thin vertical struts. The background comes from the node's
 * own selected and hidden flags together with the tree's selection. The model's scale factor can
 * resize selected and padding rows.
 */
package veldaren.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import feature.destination.Destination;
import feature.destination.UnitField;
import trader.common.Icons;

@SuppressWarnings("MagicConstant")
class DestinationCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Returned for separators: the one-pixel strut on every row except row 0, which gets the
     * zero-height strut.
     */
    private static final Component spacerSelected = Box.createVerticalStrut(1);
    private static final Component spacerPlain = Box.createVerticalStrut(0);
    /**
     * Icons for expanded and collapsed branches; closedIcon is public so RouteTreeMouseListener
     * can measure its width when it maps click positions.
     */
    private static final ImageIcon openIcon = new ExpandIcon();
    public static final ImageIcon closedIcon = new CollapseIcon();

    private final JLabel countLabel;
    /**
     * Rows as last given to setItems; while null, no row shows the marker label.
     */
    private List<TreeNodeItem> items;

    public void setItems(List<TreeNodeItem> items) {
        this.items = items;
    }

    /**
     * Container returned for every non-separator row; it holds this renderer and, when wanted,
     * countLabel after it.
     */
    private final JPanel panel = new OwnerSizedPanel(this);

    DestinationCellRenderer() {
        setBackgroundNonSelectionColor(FavoriteTreeUI.whiteColor);
        setTextNonSelectionColor(FavoriteTreeUI.blackColor);

        setLeafIcon(null);
        setClosedIcon(closedIcon);
        setOpenIcon(openIcon);

        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(this);
        panel.setOpaque(true);

        countLabel = new JLabel(Icons.LAST_ROW_MARKER.get());
        countLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        countLabel.setOpaque(false);
        setOpaque(false);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        // The cast requires every node in the model to be a TreeNodeItem.
        TreeNodeItem node = (TreeNodeItem) value;
        // Separators are matched by identity and returned before any colour or label is set.
        if (node == Destination.SEPARATOR) {
            return row == 0 ? spacerPlain : spacerSelected;
        }
        // The one panel is reused for every row, so the marker added for an earlier row is taken
        // off before this row decides again.
        panel.remove(countLabel);

        // Marker only for an expanded node equal to the last item, e.g. with items [A, B, C] only
        // an expanded C shows it; a null or empty list shows none.
        if (node.isExpanded()) {
            if (items != null) {
                if (items.size() > 0) {
                    if (items.get(items.size() - 1).equals(value)) {
                        panel.add(countLabel);
                    }
                }
            }
        }
        // Unselected tree rows use the node-selected colour first, then the hidden colour, then
        // white. Selected tree rows pick one of two colours by the node's own selected flag. The
        // renderer colour and the panel background are set together so they match.
        if (!selected) {
            if (node.isSelected()) {
                setBackgroundNonSelectionColor(FavoriteTreeUI.selectedLegColor);
                panel.setBackground(FavoriteTreeUI.selectedLegColor);
            } else if (node.isHidden()) {
                setBackgroundNonSelectionColor(FavoriteTreeUI.favoriteLegColor);
                panel.setBackground(FavoriteTreeUI.favoriteLegColor);
            } else {
                setBackgroundNonSelectionColor(FavoriteTreeUI.whiteColor);
                panel.setBackground(FavoriteTreeUI.whiteColor);
            }
        } else if (node.isSelected()) {
            setBackgroundSelectionColor(FavoriteTreeUI.normalLegColor);
            panel.setBackground(FavoriteTreeUI.normalLegColor);
        } else {
            setBackgroundSelectionColor(FavoriteTreeUI.rowColor);
            panel.setBackground(FavoriteTreeUI.rowColor);
        }

        String label;
        // Padding rows show a single space, hidden nodes their plain name, destinations their
        // formatted display label, and other nodes getLabel.
        if (node == Destination.PADDING) {
            label = " ";
        } else {
            if (node.isHidden()) {
                label = node.getName();
            } else if (node instanceof Destination) {
                label = ((Destination) node).formatLabel(UnitField.DISPLAY);
            } else {
                label = node.getLabel();
            }
        }
        // hasFocus is passed as false, so the base renderer draws no focus border.
        super.getTreeCellRendererComponent(tree, label, selected, expanded, leaf, row, false);
        // This requires the tree's model to be a FilteredTreeModel.
        double scale = ((FilteredTreeModel) tree.getModel()).getScale();
        // Clearing the size a previous row set lets getPreferredSize measure this row's content
        // again.
        panel.setPreferredSize(null);
        if (scale != 1) {
            // Scale the row height by the model's scale factor
            Dimension prefd = panel.getPreferredSize();
            int newHeight = (int) (prefd.height * scale);
            // Padding rows get the remainder and selected rows the scaled height: a 20-pixel row
            // at scale 0.25 gives a selected row 5 pixels and padding 20 - 5 = 15. Other rows keep
            // their natural height.
            if (node == Destination.PADDING) {
                panel.setPreferredSize(new Dimension(prefd.width, prefd.height - newHeight));
            } else if (node.isSelected()) {
                panel.setPreferredSize(new Dimension(prefd.width, newHeight));
            }
        }
        return panel;
    }

    /**
     * Gives code elsewhere in the package the marker label.
     */
    static JLabel getCountLabel(DestinationCellRenderer renderer) {
        return renderer.countLabel;
    }
}
