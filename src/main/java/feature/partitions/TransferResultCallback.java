package feature.partitions;

import jalrotor.models.Callback;

/**
 * Passes the answer to a submitted base transfer on to the transfer's callback.
 */
class TransferResultCallback implements Callback<Boolean> {
    final Callback<Boolean> callback;

    TransferResultCallback(Callback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void execute(Boolean sent) {
        this.callback.execute(Boolean.TRUE.equals(sent));
    }
}
