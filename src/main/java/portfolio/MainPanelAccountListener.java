package portfolio;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

import jutils.StringUtils;

/**
 * Follows the account events for the portfolio main panel: on a selection, load or change of an
 * account, the panels and the positions view are brought up to date.
 */
class MainPanelAccountListener extends AccountListener {

    final PortfolioMainPanel owner;

    MainPanelAccountListener(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAccountEvent(AccountEvent e) {
        StringUtils.runOnEdt(this::refresh);
    }

    private void refresh() {
        owner.refreshPanels();
        owner.refreshTickerPanel();
        if (PortfolioContext2.supportsModels()) {
            owner.refreshModelsByAccount();
        }
    }
}
