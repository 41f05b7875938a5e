package investment.portfolio;

import trader.common.tag.Tag;

/** The toolbar button for Reload from file; its tag gives the name and the tooltip. */
class ReloadToolbarAction extends ReloadPortfolioAction {

    ReloadToolbarAction(PortfolioMenus menus, Tag tag, PortfolioContext handler) {
        super(menus, tag.getText(), handler);
        putValue(SHORT_DESCRIPTION, tag.getText());
    }
}
