/*
 * Shows the stored alert through the event actions' showAlert.
 */
package feature.company;

import trader.alert.data.Alert;

class ShowAlertRunnable implements Runnable {
    final Alert alert;
    final CompanyFilterPanel owner;

    ShowAlertRunnable(CompanyFilterPanel owner, Alert alert) {
        this.owner = owner;
        this.alert = alert;
    }

    @Override
    public void run() {
        CompanyEventsPanel.getEventActions().showAlert(this.alert);
    }
}
