package trader.permticket.interactivebidask;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

/**
 * Mouse handling of a tag: a hand cursor while the pointer is over it, and a click shows its
 * tooltip at once instead of waiting for the hover delay.
 */
class LabelMouseHandler extends MouseAdapter {
    final BidAskTags tags;

    LabelMouseHandler(BidAskTags tags) {
        this.tags = tags;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        tags.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        tags.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        ToolTipManager manager = ToolTipManager.sharedInstance();
        int delay = manager.getInitialDelay();
        manager.setInitialDelay(0);
        manager.mouseMoved(e);
        manager.setInitialDelay(delay);
    }
}
