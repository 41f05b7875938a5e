package feature.company.fundamentals.logic;

import jutils.StringUtils;

import trader.alert.data.AlertDataListener;

/** Tells the manager's listeners (event 42) that the alerts changed, e.g. for the alert button. */
class AlertDataHandler implements AlertDataListener {
    final FundamentalsManager manager;

    AlertDataHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAlertsChanged() {
        StringUtils.invokeLater(() -> {
            if (!FundamentalsManager.isDisposed(manager)) {
                manager.notifyListeners(42);
            }
        });
    }
}
