/*
 * Flips the view config's market value flag, true to false and false to true, and then calls
 * refresh on that config's refresher; each use reads the flag afresh.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class MarketValueToggleAction extends ActionBase {

    MarketValueToggleAction(PortfolioView owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        PortfolioView.getConfig(owner).setMarketValueFlag(PortfolioView.getConfig(owner).isMarketValueFlag()?false:true);
        PortfolioView.getConfig(owner).getRefresher().refresh();
    }

    final PortfolioView owner;
}
