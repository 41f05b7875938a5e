/*
 * Activates alerts again: a batch goes to the client's executor as one task, while a single alert
 * goes straight to the processor with its callback.
 */
package trader.alert.action;

import jclient.ClientContext;

import trader.alert.data.Alert;

/** Switches alerts on again. */
final class ActivationService extends AlertActionBase {

    @Override
    public void executeAll(Alert[] alerts, AlertCallback callback) {
        ClientContext.getInstance().getExecutor().execute(new ActivationBatchTask(this, alerts, callback));
    }

    @Override
    public void execute(Alert alert, AlertCallback callback) {
        getProcessor().activate(alert, callback);
    }
}
