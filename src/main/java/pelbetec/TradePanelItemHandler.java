package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the trade panel item up to date: enabled only while the session may trade. */
class TradePanelItemHandler extends MenuItemHandler {

    TradePanelItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }

    @Override
    protected boolean allows() {
        return owner.client().permissions().isTradingEnabled();
    }
}
