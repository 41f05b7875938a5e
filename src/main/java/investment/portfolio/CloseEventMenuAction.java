package investment.portfolio;

import java.awt.event.ActionEvent;

/** File > Close: closes the portfolio frame the menu belongs to. */
class CloseEventMenuAction extends PortfolioMenuAction {
    final PortfolioMenus outer;

    CloseEventMenuAction(PortfolioMenus menus, String name) {
        super(name);
        this.outer = menus;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PortfolioMenus.handleClose(outer, actionEvent);
    }
}
