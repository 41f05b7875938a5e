/*
 * Runs when model creation for one model takes too long: it logs the timeout, marks the shared
 * flag, and lets MessageLog handle the pending snapshots for that model.
 */
package portfolio.model;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;

class CalculationTimeoutTask implements Runnable {

    final String                    modelName;
    final AtomicBoolean             timedOut;
    final List<ModelSnapshot>                  pending;
    final ModelInstance context;
    final MessageLog          calculation;

    CalculationTimeoutTask (MessageLog calculation, String modelName, AtomicBoolean timedOut, List<ModelSnapshot> pending, ModelInstance context) {
        this.calculation = calculation;
        this.modelName   = modelName;
        this.timedOut    = timedOut;
        this.pending     = pending;
        this.context     = context;
    }

    @Override
    public void run() {
        StringUtils.errorf("Error: IdealModel creation request timed-out: %s", new Object[]{modelName});

        // Setting the flag under its own monitor orders it with any other block that synchronizes
        // on the same object.
        synchronized(timedOut) {
            timedOut.set(true);
        }

        MessageLog.handleTimeout(calculation, pending, context, modelName);
    }
}
