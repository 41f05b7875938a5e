/*
 * Runnable that hands alerts, in array order, to the closing processor of its ClosureService with
 * one shared callback.
 */
package trader.alert.action;

import trader.alert.data.Alert;

class ClosureBatchTask implements Runnable {
    final Alert[] alerts;
    final AlertCallback callback;
    final ClosureService service;

    ClosureBatchTask(ClosureService service, Alert[] alerts, AlertCallback callback) {
        this.service = service;
        this.alerts = alerts;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Read once per run: when false, only the first alert is closed, and when true, all of
        // them are. An empty array closes nothing.
        boolean hotkey = AlertHotkey.isEnabled();
        int index = 0;
        while (index < alerts.length) {
            service.getProcessor().close(alerts[index], callback);
            index++;
            if (!hotkey) {
                break;
            }
        }
    }
}
