package investment.portfolio;

import trader.common.tag.Tag;

/** The toolbar button for Add; its tag gives the name and the tooltip. */
class AddToolbarAction extends AddPortfolioAction {

    AddToolbarAction(PortfolioMenus menus, Tag tag, PortfolioContext handler) {
        super(menus, tag.getText(), handler);
        putValue(SHORT_DESCRIPTION, tag.getText());
    }
}
