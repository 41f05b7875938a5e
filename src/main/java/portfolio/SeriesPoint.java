package portfolio;

import java.util.List;

import jalrotor.AccountListListener;
import jalrotor.def.AccountSpec;

import jutils.StringUtils;

/**
 * Brings the portfolio main panel up to date when the session's account list changes: the panels
 * are refreshed and, where models are shown, the models by account too.
 */
class SeriesPoint implements AccountListListener {

    final PortfolioMainPanel owner;

    SeriesPoint(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAccountsChanged(List<AccountSpec> accounts) {
        StringUtils.runOnEdt(this::refresh);
    }

    private void refresh() {
        owner.refreshPanels();
        if (PortfolioContext2.supportsModels()) {
            owner.refreshModelsByAccount();
        }
    }
}
