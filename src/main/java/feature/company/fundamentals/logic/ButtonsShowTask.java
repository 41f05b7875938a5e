package feature.company.fundamentals.logic;

import jclient.Contract2;

/**
 * Runs once the shown market data buttons are laid out: the panel's owners are told to resize for
 * the contract, when it is still the manager's record.
 */
class ButtonsShowTask implements Runnable {

    private final MarketDataButtonPanel panel;
    private final Contract2 contract;

    ButtonsShowTask(MarketDataButtonPanel panel, Contract2 contract) {
        this.panel = panel;
        this.contract = contract;
    }

    @Override
    public void run() {
        MarketDataButtonPanel.accessResizeButtons(panel, contract);
    }
}
