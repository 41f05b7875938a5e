package investment.portfolio;

/** File > Refresh: imports the portfolio again into the window the command came from. */
class RefreshMenuAction extends ImportPortfolioAction {

    RefreshMenuAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(menus, name, handler);
    }
}
