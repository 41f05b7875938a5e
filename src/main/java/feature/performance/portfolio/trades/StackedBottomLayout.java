package feature.performance.portfolio.trades;

import java.awt.Container;
import java.awt.Insets;

import veldaren.layout.BasicLineLayout;
import veldaren.layout.LineLayout$Axis;

class StackedBottomLayout extends BasicLineLayout {
    final AwayConnectionListener owner;

    StackedBottomLayout(final AwayConnectionListener awayConnectionListener, final LineLayout$Axis axis, final int separatorSize) {
        super(axis, separatorSize);
        owner = awayConnectionListener;
    }

    @Override
    public void layoutContainer(final Container parent) {
        // Holds the AWT tree lock while setting child bounds, as layout managers must.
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
            if (AwayConnectionListener.getBottomPanel(this.owner).isVisible()) {
                // The bottom panel takes the lowest row and the lower panel sits directly above
                // it. Hidden panels take no space.
                bottomY -= (rowHeight = AwayConnectionListener.getBottomPanel(this.owner).getPreferredSize().height);
                AwayConnectionListener.getBottomPanel(this.owner).setBounds(left, bottomY, right - left, rowHeight);
            }

            if (AwayConnectionListener.getLowerPanel(this.owner).isVisible()) {
                bottomY -= (rowHeight = AwayConnectionListener.getLowerPanel(this.owner).getPreferredSize().height);
                AwayConnectionListener.getLowerPanel(this.owner).setBounds(left, bottomY, right - left, rowHeight);
            }

            // Stays 0 while the header is hidden, so the content then starts at the top inset.
            int popupHeight = 0;
            if (AwayConnectionListener.getHeaderPanel(this.owner).isVisible()) {
                popupHeight = AwayConnectionListener.getHeaderPanel(this.owner).getPreferredSize().height;
            }

            if (AwayConnectionListener.getContentPanel(this.owner).isVisible()) {
                // Content fills the space between the header and the stacked panels, narrowed on
                // the right by the side width. Example: height 500, no insets, bottom 40, lower
                // 30, header 20 gives y 20 and height 410.
                AwayConnectionListener.getContentPanel(this.owner).setBounds(left, top + popupHeight, width - AwayConnectionListener.getSideWidth(this.owner), bottomY - top - popupHeight);
            }

            // Places the header only when it is visible and has a nonzero preferred height.
            if (popupHeight > 0) {
                AwayConnectionListener.getHeaderPanel(this.owner).setBounds(left, top, width - AwayConnectionListener.getSideWidth(this.owner), popupHeight);
            }
        }
    }
}
