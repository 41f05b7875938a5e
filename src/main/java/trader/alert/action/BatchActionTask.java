/*
 * Runnable that hands alerts, in array order, to its BatchAlertAction's processor with one shared
 * callback. BatchAlertAction.executeAll runs it on the client executor.
 */
package trader.alert.action;

import trader.alert.data.Alert;

class BatchActionTask implements Runnable {
    final Alert[] alerts;
    final AlertCallback callback;
    final BatchAlertAction service;

    BatchActionTask(BatchAlertAction service, Alert[] alerts, AlertCallback callback) {
        this.service = service;
        this.alerts = alerts;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Read once per run: when false, only the first alert is processed, and when true, all of
        // them are. An empty array processes nothing.
        boolean hotkey = AlertHotkey.isEnabled();
        int index = 0;
        while (index < alerts.length) {
            service.getProcessor().process(alerts[index], callback);
            index++;
            if (!hotkey) {
                break;
            }
        }
    }
}
