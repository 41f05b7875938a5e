/*
 * Queued with invokeLater from popupMenuWillBecomeVisible, so it runs after the show event is
 * handled and relays out a PortfolioPopupMenu container.
 */
package feature.selector.menu;

import jclient.popup.PortfolioPopupMenu;

class PopupShowTask implements Runnable {
    final MenuPopupHandler controller;

    PopupShowTask(MenuPopupHandler controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.getContainer() instanceof PortfolioPopupMenu) {
            ((PortfolioPopupMenu) controller.getContainer()).adjustLayout();
        }
    }
}
