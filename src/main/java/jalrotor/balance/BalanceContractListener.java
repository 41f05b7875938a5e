package jalrotor.balance;

import belvalio.event.SettingsListener;

/**
 * Told when the session's selected account changes: the balance columns and the keys asked for
 * depend on whether that account is a combo account, so the model shows the account anew.
 */
class BalanceContractListener implements SettingsListener {
    final BalanceTableModel model;

    BalanceContractListener(BalanceTableModel model) {
        this.model = model;
    }

    @Override
    public void onSettingsChanged() {
        javax.swing.SwingUtilities.invokeLater(() -> {
            model.refreshColumns(model.getAccountSpec());
            model.fireTableDataChanged();
        });
    }
}
