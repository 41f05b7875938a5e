/*
 * Lays out a trades page with the bottom and lower panels at their preferred heights along the
 * bottom edge and the header at its preferred height at the top. The content panel fills the space
 * between them. Bottom and lower panels span the full width inside the insets, while content and
 * header leave the owner's side width free on the right. Hidden panels take no space.
 */
package feature.performance.portfolio.trades;

import java.awt.Container;
import java.awt.Insets;

import veldaren.layout.BasicLineLayout;
import veldaren.layout.LineLayout$Axis;

class StackedBottomLayout extends BasicLineLayout {
    final TradesPagePanel owner;

    StackedBottomLayout(final TradesPagePanel tradesPagePanel, final LineLayout$Axis axis, final int separatorSize) {
        super(axis, separatorSize);
        owner = tradesPagePanel;
    }

    @Override
    public void layoutContainer(final Container parent) {
        // Holding the AWT tree lock keeps the child list and sizes steady while bounds are set.
        synchronized (parent.getTreeLock()) {
            final Insets insets;
            final int top;
            int rowHeight;
            int bottomY;
            insets = parent.getInsets();
            top = insets.top;
            bottomY = parent.getSize().height - insets.bottom;
            final int left = insets.left;
            final int right = parent.getSize().width - insets.right;
            final int width = right - left;
            // Bottom panels are stacked upwards from the bottom edge.
            if (TradesPagePanel.getBottomPanel(this.owner).isVisible()) {
                bottomY -= (rowHeight = TradesPagePanel.getBottomPanel(this.owner).getPreferredSize().height);
                TradesPagePanel.getBottomPanel(this.owner).setBounds(left, bottomY, right - left, rowHeight);
            }

            if (TradesPagePanel.getLowerPanel(this.owner).isVisible()) {
                bottomY -= (rowHeight = TradesPagePanel.getLowerPanel(this.owner).getPreferredSize().height);
                TradesPagePanel.getLowerPanel(this.owner).setBounds(left, bottomY, right - left, rowHeight);
            }

            // Stays zero when the header is hidden, so content then starts at the top inset.
            int popupHeight = 0;
            if (TradesPagePanel.getHeaderPanel(this.owner).isVisible()) {
                popupHeight = TradesPagePanel.getHeaderPanel(this.owner).getPreferredSize().height;
            }

            if (TradesPagePanel.getContentPanel(this.owner).isVisible()) {
                // Example: height 600, no insets, bottom 40, lower 100, header 30 gives bottom at
                // y 560, lower at 460, and content at y 30 with height 430.
                TradesPagePanel.getContentPanel(this.owner).setBounds(left, top + popupHeight, width - TradesPagePanel.getSideWidth(this.owner), bottomY - top - popupHeight);
            }

            // The header is placed only when it is visible and has a nonzero preferred height.
            if (popupHeight > 0) {
                TradesPagePanel.getHeaderPanel(this.owner).setBounds(left, top, width - TradesPagePanel.getSideWidth(this.owner), popupHeight);
            }
        }
    }
}
