/*
 * Listens for Swing change events and triggers an update of the manager's PORTFOLIO client type
 * whenever a portfolio change arrives.
 */
package feature.contract;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.IObservedEcClient;

import portfolio.PortfolioChangeEvent;

/**
 * 组合发生变化时更新 PORTFOLIO 类型的合约
 */
class PortfolioChangeListener implements ChangeListener {
    final AccountSpecs manager;

    PortfolioChangeListener(AccountSpecs manager) {
        this.manager = manager;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Any other ChangeEvent subtype is ignored, so unrelated state changes cause no update.
        if (event instanceof PortfolioChangeEvent) {
            this.manager.update(IObservedEcClient.ClientType.PORTFOLIO);
        }

    }

}
