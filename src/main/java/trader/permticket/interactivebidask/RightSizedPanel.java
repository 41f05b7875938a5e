package trader.permticket.interactivebidask;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * With width sync on and the right side active, the preferred width matches the right component's
 * current width. Before layout that width is 0.
 */
class RightSizedPanel extends JPanel {
    final BidAskView owner;

    RightSizedPanel(BidAskView owner, LayoutManager manager) {
        super(manager);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (!this.owner.isWidthSyncEnabled()) {
            return size;
        }
        if (BidAskView.getSideState(this.owner).isLeftSide()) {
            return size;
        }
        if (BidAskView.getSideState(this.owner).isRightSide()) {
            size.width = BidAskView.getRightComponent(this.owner).getWidth();
        }

        return size;
    }
}
