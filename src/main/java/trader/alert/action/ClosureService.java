/*
 * Deletes alerts through the shared processor: a single alert is closed on the calling thread,
 * while many are handed as one batch task to the session's executor.
 */
package trader.alert.action;

import jclient.ClientContext;

import trader.alert.data.Alert;

/** Deletes alerts. */
final class ClosureService extends AlertActionBase {

    @Override
    public void executeAll(Alert[] alerts, AlertCallback callback) {
        ClientContext.getInstance().getExecutor().execute(new ClosureBatchTask(this, alerts, callback));
    }

    @Override
    public void execute(Alert alert, AlertCallback callback) {
        getProcessor().close(alert, callback);
    }
}
