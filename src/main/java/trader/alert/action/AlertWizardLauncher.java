/*
 * Runnable that opens the alert wizard on the first condition of the alert list in the view's
 * detail panel. It passes a result handler that holds both the list and that condition.
 */
package trader.alert.action;

import feature.wizard.UiDispatcher;

import jutils.StringUtils;

import trader.alert.AlertView;
import trader.alert.data.AlertCondition;
import trader.alert.data.AlertList;
import trader.alert.detail.AlertDetailPanel;
import trader.alert.wizard.AlertWizardController;

final class AlertWizardLauncher implements Runnable {

    final AlertView view;

    AlertWizardLauncher(AlertView view) {
        this.view = view;
    }

    @Override
    public void run() {
        AlertDetailPanel detailPanel = view.getDetailPanel();

        boolean hotkey = AlertHotkey.isEnabled();
        AlertList list = detailPanel.getAlertList();
        AlertCondition alertCondition = list.getCondition(0);

        // Captured before the wizard is shown, so if the state flag is set afterwards, the enabled
        // flag becomes the opposite of this earlier value.
        boolean hotkey2 = hotkey;
        UiDispatcher.show(AlertWizardController.create(new WizardResultHandler(this, list, alertCondition), alertCondition, true), view);
        if (StringUtils.isStateSet()) {
            AlertHotkey.setEnabled(!hotkey2);
        }
    }
}
