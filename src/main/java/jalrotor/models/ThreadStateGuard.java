package jalrotor.models;

import java.net.ConnectException;
import java.util.concurrent.CompletableFuture;

import jconnection.ConnectionListener;

import twslaunch.jconnection.ConnectionError;

/**
 * Watches the connection while a model request of the dialog is pending: losing the connection
 * fails the request with a ConnectException, which the dialog answers with its connection lost
 * banner. A request already answered is left as it is.
 */
class ThreadStateGuard implements ConnectionListener {
    final AbstractModelDialog dialog;
    private final CompletableFuture<Boolean> callback;

    ThreadStateGuard(AbstractModelDialog dialog, CompletableFuture<Boolean> callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onDisconnected() {
        fail("Connection lost");
    }

    @Override
    public void onError(ConnectionError error) {
        fail(error == null ? "Connection error" : error.message());
    }

    private void fail(String message) {
        callback.completeExceptionally(new ConnectException(message));
    }
}
