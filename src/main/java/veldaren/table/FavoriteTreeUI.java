/*
 * Paints a tree of destination entries as full-width coloured rows, with no expand controls and
 * black hash lines. Most of the work happens in paintHorizontalPartOfLeg. It picks a fill colour
 * from the row's selection state and the node's own selected and hidden flags, and draws separator
 * rows as a white band crossed by a grey rule. On top of that it puts a right-aligned route icon
 * on selected rows and centres a fixed icon on the placeholder row, then hands off to the base leg
 * painting. The colour constants are computed once, when the class loads, from the theme manager.
 */
package veldaren.table;

import feature.destination.Destination;
import feature.destination.DestinationTree;
import feature.destination.FavoriteRoutes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import veldaren.FeatureComboPopup;
import veldaren.plaf.IconFactory;
import veldaren.plaf.ThemeManager;

import twslaunch.jutils.ColorTools;

public final class FavoriteTreeUI extends BasicTreeUI {

    /**
     * Icon drawn on the placeholder row, fetched once in the constructor.
     */
    private final Icon destinationIcon;
    
    /**
     * Being static final, these theme colours are read once at class load, so a later theme change
     * does not reach them.
     */
    public static final Color selectedRowColor = ThemeManager.getInstance().getHighlightColor();

    public static final Color rowColor = ThemeManager.getInstance().getSelectionColor();
    public static final Color blackColor = Color.BLACK;
    public static final Color whiteColor = Color.WHITE;

    public static final Color selectedLegColor = ColorTools.blend(whiteColor, FeatureComboPopup.HIGHLIGHT_COLOR);
    public static final Color normalLegColor = ColorTools.blend(rowColor, FeatureComboPopup.HIGHLIGHT_COLOR);

    
    public static final Color hashColor = blackColor;
    public static final Color favoriteLegColor = FavoriteRoutes.FAVORITE_COLOR;

    public FavoriteTreeUI() {
        super();
        destinationIcon = IconFactory.getIcon(5);
    }

    /**
     * Makes the tree's layout cache forget its row sizes, so every row is measured again on the
     * next layout.
     */
    void invalidateTreeState() {
        this.treeState.invalidateSizes();
    }

    @Override
    protected boolean shouldPaintExpandControl(
        final TreePath path,
        final int row,
        final boolean isExpanded,
        final boolean hasBeenExpanded,
        final boolean isLeaf) {
        // Returning false hides expand and collapse handles on every row, including collapsed
        // parents.
        return false;
    }

    @Override
    protected Color getHashColor() {
        return hashColor;
    }

    @Override
    protected void paintHorizontalPartOfLeg(
        final Graphics g,
        final Rectangle clipBounds,
        final Insets insets,
        final Rectangle bounds,
        final TreePath path,
        final int row,
        final boolean isExpanded,
        final boolean hasBeenExpanded,
        final boolean isLeaf) {
        // A selected row uses normalLegColor if its node is selected and rowColor otherwise. An
        // unselected row uses selectedLegColor for a selected node, favoriteLegColor for a hidden
        // one, and stays null, meaning no fill, otherwise.
        Color legColor = null;

        final boolean rowSelected = this.tree.isRowSelected(row);

        // Every node in this tree must be a TreeNodeItem, or this cast throws.
        final TreeNodeItem node = (TreeNodeItem) path.getLastPathComponent();

        final boolean itemEnabled = node.isSelected();

        if (rowSelected) {
            legColor = itemEnabled? normalLegColor : rowColor;
        } else if (itemEnabled) {
            legColor = selectedLegColor;
        } else if (node.isHidden()) {
            legColor = favoriteLegColor;
        }

        // A separator at row 0 gets no band and falls through to the colour branch instead.
        if (node == Destination.SEPARATOR && row != 0) {
            g.setColor(whiteColor);

            // The fill runs from x=0 to the clip's right edge, so the band covers the whole
            // visible width whatever the node's indentation.
            g.fillRect(0, bounds.y, clipBounds.x + clipBounds.width, bounds.height);

            g.setColor(blackColor.brighter().brighter());

            g.drawLine(0, bounds.y + (bounds.height / 2), clipBounds.x + clipBounds.width, bounds.y + (bounds.height / 2));
        } else if (legColor != null) {
            final Color oldColour = g.getColor();

            g.setColor(legColor);

            g.fillRect(0, bounds.y, clipBounds.x + clipBounds.width, bounds.height);

            if (rowSelected) {
                final boolean enableIcon = FavoriteRoutes.showsRouteIcon(node, (DestinationTree) this.tree);

                if (enableIcon) {
                    final boolean cannotHit = node.isEnabled();

                    final Icon rowIcon = (cannotHit ? FavoriteRoutes.ENABLED_ICON : FavoriteRoutes.DISABLED_ICON);

                    final Rectangle currentClip = g.getClipBounds();

                    // The clip is narrowed to this row so the icon cannot spill into neighbouring
                    // rows; the earlier clip is put back afterwards.
                    g.setClip(new Rectangle(bounds.x, bounds.y, clipBounds.width, bounds.height));

                    // Vertically centred: a row at y=40 with height 20 and a 16-pixel icon gives
                    // y=42.
                    final int iconYPos = bounds.y + ((bounds.height - rowIcon.getIconHeight()) / 2);

                    // Right-aligned: a clip right edge of 200 and an icon width of 16 give x=184.
                    final int iconXPos = clipBounds.x + clipBounds.width - rowIcon.getIconWidth();

                    rowIcon.paintIcon(this.tree, g, iconXPos, iconYPos);

                    g.setClip(currentClip);
                }
            }
            // The caller's colour is restored before the ancestor lines are drawn.
            g.setColor(oldColour);

            // Paint the vertical lines of all ancestors
            // for which the vertical line wasn't painted.
            TreePath parentPath = path.getParentPath();
            while (parentPath != null) {
                paintVerticalPartOfLeg(g, g.getClipBounds(), this.tree.getInsets(), parentPath);
                parentPath = parentPath.getParentPath();
            }
        }
        
        // The placeholder icon is centred: a clip right edge of 200 and an icon width of 16 give x=92.
        if (node == Destination.PLACEHOLDER) {
            final Rectangle currentClip = g.getClipBounds();

            g.setClip(new Rectangle(bounds.x, bounds.y, clipBounds.width, bounds.height));

            final int iconYPos = bounds.y + ((bounds.height - this.destinationIcon.getIconHeight()) / 2);

            final int iconXPos = ((clipBounds.x + clipBounds.width) / 2) - (this.destinationIcon.getIconWidth() / 2);

            this.destinationIcon.paintIcon(this.tree, g, iconXPos, iconYPos);

            g.setClip(currentClip);
        }


        // The base leg painting runs last, so the horizontal leg lies on top of any fill.
        super.paintHorizontalPartOfLeg(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
    }

    @Override
    protected void paintHorizontalLine(
        final Graphics g,
        final JComponent c,
        final int yPos,
        final int leftX,
        final int rightX) {
        // Each horizontal leg is extended five pixels past the right end the base class computed.
        super.paintHorizontalLine(g, c, yPos, leftX, rightX + 5);
    }
}
