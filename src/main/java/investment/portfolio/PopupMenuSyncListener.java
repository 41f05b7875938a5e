package investment.portfolio;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Brings a menu action's enabled state up to date each time its menu opens. */
class PopupMenuSyncListener implements PopupMenuListener {
    final PortfolioMenus outer;
    final PortfolioMenuAction action;

    PopupMenuSyncListener(PortfolioMenus menus, PortfolioMenuAction action) {
        this.outer = menus;
        this.action = action;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        action.refreshEnabled();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
