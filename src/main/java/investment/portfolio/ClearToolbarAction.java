package investment.portfolio;

import trader.common.tag.Tag;

/** The toolbar button for Clear; its tag gives the name and the tooltip. */
class ClearToolbarAction extends ClearPortfolioAction {

    ClearToolbarAction(PortfolioMenus menus, Tag tag, PortfolioContext handler) {
        super(menus, tag.getText(), handler);
        putValue(SHORT_DESCRIPTION, tag.getText());
    }
}
