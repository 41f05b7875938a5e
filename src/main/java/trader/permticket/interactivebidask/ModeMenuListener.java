package trader.permticket.interactivebidask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode;

/** A mode picked in the bid/ask popup menu becomes the column's mode; the item's command names it. */
class ModeMenuListener implements ActionListener {
    private final BidAskPopupMenu menu;

    ModeMenuListener(BidAskPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        InteractiveMode mode = InteractiveMode.valueOf(e.getActionCommand());
        menu.controller.selectMode(mode);
    }
}
