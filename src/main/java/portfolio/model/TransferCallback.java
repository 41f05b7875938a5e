/*
 * Logs a warning unless the answer is Boolean.TRUE, so a null answer counts as a failure too. Then
 * it passes the same answer, unchanged, to the wrapped callback.
 */
package portfolio.model;

import jalrotor.models.Callback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Hears whether a model transfer went out and passes the answer on. */
class TransferCallback implements Callback<Boolean> {

    private static final Logger log = LogManager.getLogger(TransferCallback.class);

    private final Callback<Boolean> callback;

    TransferCallback(Callback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void execute(Boolean sent) {
        if (!Boolean.TRUE.equals(sent))
            log.warn("Model transfer failed");
        callback.execute(sent);
    }
}
