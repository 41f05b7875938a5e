package feature.algotrader;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

/**
 * Refreshes the algo panel's allocation choices and buttons when the login's accounts change.
 */
class AccountChangeListener extends AccountListener {

    private final AlgoOrderPanel panel;

    AccountChangeListener(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAccountEvent(AccountEvent e) {
        jutils.StringUtils.invokeLater(() -> {
            AlgoOrderPanel.newFaHelperOf(panel).refresh(panel.getOrder());
            panel.updateButtonStates(AlgoOrderPanel.validatorOf(panel).isValid());
        });
    }
}
