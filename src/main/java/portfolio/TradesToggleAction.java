/*
 * Flips the view config's trades flag and then calls refresh on that config's refresher; each use
 * reads the current flag, so two uses restore it.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class TradesToggleAction extends ActionBase {
    TradesToggleAction(PortfolioView owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        PortfolioView.getConfig(owner).setTradesFlag(PortfolioView.getConfig(owner).isTradesFlag()?false:true);
        PortfolioView.getConfig(owner).getRefresher().refresh();
    }

    final PortfolioView owner;
}
