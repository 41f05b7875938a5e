package feature.company;

import trader.alert.data.Alert;
import trader.alert.data.AlertListener;

/** Redraws the events of the panel when an alert changes, so their alert icons follow. */
class AlertDataListener implements AlertListener {
    final CompanyEventsPanel panel;

    AlertDataListener(CompanyEventsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAlertUpdated(Alert alert) {
        panel.refresh();
    }

    @Override
    public void onAlertRemoved(int index, Alert alert) {
        panel.refresh();
    }
}
