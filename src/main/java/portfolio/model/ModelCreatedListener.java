/*
 * Handles the message reported when an ideal model is created: it logs the message and dispatches
 * a LimitedTextDocument built from this listener through MessageLog's context dispatcher. The
 * document receives this listener, and with it the done flag, timeout future, model name, base
 * snapshot and pending list.
 */
package portfolio.model;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

class ModelCreatedListener implements StringAcceptor {
    final AtomicBoolean      done;
    final ScheduledFuture timeout;
    final String         modelName;
    final ModelInstance  context;
    final ModelSnapshot          model;
    final List<ModelSnapshot>        pending;

    final MessageLog calculation;

    ModelCreatedListener(
            MessageLog calculation, AtomicBoolean done, ScheduledFuture timeout, String modelName,
            ModelInstance context, ModelSnapshot baseMessage, List<ModelSnapshot> pending) {
        this.calculation = calculation;
        this.done        = done;
        this.timeout     = timeout;
        this.modelName   = modelName;
        this.context     = context;
        this.model = baseMessage;
        this.pending     = pending;
    }

    @Override
    public void accept(String message) {
        // Logging happens on the calling thread; the remaining work goes to the dispatcher.
        MessageLog.log("onIdealModelCreated: %s", new Object[]{message});

        MessageLog.getContext ()
                  .getDispatcher ()
                  .dispatch (new LimitedTextDocument (this));
    }

}
