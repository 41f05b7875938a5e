/*
 * Alert action whose batch form runs a BatchActionTask on the shared client executor. Its single
 * form either sends one alert to the processor or reports it done at once.
 */
package trader.alert.action;

import jclient.ClientContext;

import trader.alert.data.Alert;

final class BatchAlertAction extends AlertActionBase {
    @Override
    public void executeAll(Alert[] alerts, AlertCallback callback) {
        ClientContext.getInstance().getExecutor().execute(new BatchActionTask(this, alerts, callback));
    }

    @Override
    public void execute(Alert alert, AlertCallback callback) {
        // When enabled, a handled alert is reported done without processing and any other alert
        // goes to the processor with the callback. When disabled, the alert is reported done
        // directly.
        boolean hotkey = AlertHotkey.isEnabled();
        if (hotkey) {
            if (alert.isHandled()) {
                callback.onDone(alert);
                return;
            }
            getProcessor().process(alert, callback);
        }

        if (hotkey) {
            return;
        }
        callback.onDone(alert);
    }
}
