package investment.portfolio;

import trader.common.tag.Tag;

/** The toolbar button for Subtract; its tag gives the name and the tooltip. */
class SubtractToolbarAction extends SubtractPortfolioAction {

    SubtractToolbarAction(PortfolioMenus menus, Tag tag, PortfolioContext handler) {
        super(menus, tag.getText(), handler);
        putValue(SHORT_DESCRIPTION, tag.getText());
    }
}
