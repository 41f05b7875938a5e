package feature.performance.scenario.ui;

import trader.option.data.ExpiryOption;

/**
 * Runs the scenario of the listener's panel to the expiry picked in the combo.
 */
class ExpiryChangeTask implements Runnable {
    final ExpiryChangeListener listener;
    final ExpiryOption option;

    ExpiryChangeTask(ExpiryChangeListener listener, ExpiryOption option) {
        this.listener = listener;
        this.option = option;
    }

    @Override
    public void run() {
        ScenarioSelectorPanel.modelOf(this.listener.panel).getController().setExpiry(this.option.getExpiry());
    }
}
