/*
 * Passes the negation of the view config's metrics flag to setEnabled and then calls refresh on
 * the config's refresher; each use reads the flag afresh.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class MetricsToggleAction extends ActionBase {
    MetricsToggleAction(PortfolioView owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        PortfolioView.getConfig(owner).setEnabled(PortfolioView.getConfig(owner).isMetricsFlag()?false:true);
        PortfolioView.getConfig(owner).getRefresher().refresh();
    }

    final PortfolioView owner;
}
