/*
 * Runnable that hands alerts, in array order, to the activation processor of its service, giving
 * each the same callback.
 */
package trader.alert.action;

import trader.alert.data.Alert;

class ActivationBatchTask implements Runnable {
    final Alert[] alerts;
    final AlertCallback callback;
    final ActivationService service;

    ActivationBatchTask(ActivationService service, Alert[] alerts, AlertCallback callback) {
        this.service = service;
        this.alerts = alerts;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Read once per run: when true, only the first alert is activated, and when false, all of
        // them are. An empty array activates nothing.
        boolean hotkey = AlertHotkey.isBypassed();
        int index = 0;
        while (index < alerts.length) {
            service.getProcessor().activate(alerts[index], callback);
            index++;

            if (hotkey)
                break;
        }
    }
}
