/*
 * Opens a portfolio through the portfolio tabs of the context's main window, whatever event
 * triggered the action.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class OpenPortfolioAction extends ActionBase {

    OpenPortfolioAction(PortfolioMainPanel owner, Tag tag) {
        super(tag);
        this.owner=owner;
    }

    @Override
    public void perform(ActionEvent offset) {
        getContext().getMainWindow().getPortfolioTabs().openPortfolio();
    }

    final PortfolioMainPanel owner;
    
}
