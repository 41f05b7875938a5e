/*
 * Action that marks an alert deactivated and pushes the change through AlertActions.update.
 */
package trader.alert.action;

import jutils.StringUtils;

import trader.alert.AlertContext;
import trader.alert.data.Alert;

final class DeactivateAction implements AlertAction {
    @Override
    public void perform(AlertContext context, Alert alert) {
        boolean hotkey = AlertHotkey.isEnabled();
        Alert target = alert;
        // With the flag set, an alert that refuses deactivation is left unchanged and only the
        // message is shown.
        if (hotkey) {
            if (!target.canDeactivate()) {
                StringUtils.showMessage("this alert can't be deactivated");
                return;
            }
            target = alert;
        }

        target.setDeactivated(true);
        AlertActions.update(context, alert);
        // With the flag cleared, the alert is still deactivated and updated, and the message is
        // shown afterwards.
        if (hotkey) {
            return;
        }
        StringUtils.showMessage("this alert can't be deactivated");
    }
}
