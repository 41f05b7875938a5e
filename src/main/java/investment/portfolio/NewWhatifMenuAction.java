package investment.portfolio;

import java.awt.event.ActionEvent;

/** File > New: creates a new what-if portfolio from the window the command came from. */
class NewWhatifMenuAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    NewWhatifMenuAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PortfolioMenus.handleNewWhatif(outer, handler, actionEvent);
    }
}
