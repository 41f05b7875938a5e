/*
 * Panel that reports the owner's left component's width as its preferred width, but only while the
 * owning BidAskView has width sync on and is on the left side. Otherwise it keeps the layout's
 * preferred size.
 */
package trader.permticket.interactivebidask;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class LeftSizedPanel extends JPanel {
    final BidAskView owner;

    LeftSizedPanel(BidAskView owner, LayoutManager manager) {
        super(manager);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (!this.owner.isWidthSyncEnabled()) {
            return size;
        }
        if (BidAskView.getSideState(this.owner).isRightSide()) {
            return size;
        }
        if (BidAskView.getSideState(this.owner).isLeftSide()) {
            // Uses the actual current width, which is zero before that component is laid out.
            size.width = BidAskView.getLeftComponent(this.owner).getWidth();
        }

        return size;
    }
}
