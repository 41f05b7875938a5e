/*
 * Action that selects an alert in the table and opens it in the editor. With the hotkey flag set,
 * it works on a factory copy of the alert instead.
 */
package trader.alert.action;

import jutils.StringUtils;

import trader.alert.AlertContext;
import trader.alert.data.Alert;

final class DuplicateAction implements AlertAction {
    @Override
    public void perform(AlertContext context, Alert alert) {
        boolean hotkey = AlertHotkey.isEnabled();
        Alert source = alert;
        // With the flag set, an alert that refuses duplication stops here with a message, and
        // nothing is selected or edited.
        if (hotkey) {
            if (!source.canDuplicate()) {
                StringUtils.showMessage("this alert can't be duplicated");
                return;
            }
            source = context.getAlertFactory().copy(alert);
        }

        Alert finalAlert = source;
        context.getAlertTable().setSelected(finalAlert);
        context.getAlertEditor().edit(finalAlert);
        // With the flag cleared, the original alert rather than a copy is selected and edited, and
        // the message follows.
        if (hotkey) {
            return;
        }
        StringUtils.showMessage("this alert can't be duplicated");
    }
}
