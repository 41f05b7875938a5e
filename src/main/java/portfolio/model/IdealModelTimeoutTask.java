/*
 * Settles a pending ideal-model creation. It cancels the pending timeout and checks whether
 * creation is already marked done. If so it reports a timed-out creation; if not it requests the
 * model and lets IdealModelCreatedCallback finish.
 */
package portfolio.model;

import jutils.StringUtils;

class IdealModelTimeoutTask
implements Runnable {
    final ModelCreatedListener pending;

    IdealModelTimeoutTask(ModelCreatedListener modelCreatedListener) {
        this.pending = modelCreatedListener;
    }

    @Override
    public void run() {
        boolean created;
        // Cancel and read share one block locked on done, so they stay consistent with any code
        // locking the same object.
        synchronized (this.pending.done) {
            this.pending.timeout.cancel(true);
            created = this.pending.done.get();
        }
        if (created) {
            StringUtils.logError("Error: IdealModel created but request timed-out: %s", new Object[]{this.pending.modelName});
            MessageLog.reportTimedOutCreation(this.pending.calculation, this.pending.modelName);
            // No model is requested on this path.
            return;
        }
        this.pending.context.requestModel(this.pending.modelName, new IdealModelCreatedCallback(this));
    }
}
