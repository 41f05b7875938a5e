package investment.portfolio;

import java.awt.event.ActionEvent;

/** File > Open: opens a saved what-if portfolio from the window the command came from. */
class OpenWhatifMenuAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    OpenWhatifMenuAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PortfolioMenus.handleOpenWhatif(outer, handler, actionEvent);
    }
}
