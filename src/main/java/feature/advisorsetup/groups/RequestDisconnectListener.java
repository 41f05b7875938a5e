package feature.advisorsetup.groups;

import java.net.ConnectException;
import java.util.concurrent.CompletableFuture;

import jconnection.ConnectionListener;

/**
 * Watches the connection while a group or profile request is in flight: when it is lost the
 * request can no longer finish, so its future fails with a ConnectException.
 */
class RequestDisconnectListener implements ConnectionListener {

    final AbstractGroupProfileDialog owner;

    final CompletableFuture<Boolean> future;

    RequestDisconnectListener(AbstractGroupProfileDialog owner, CompletableFuture<Boolean> future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void onDisconnected() {
        future.completeExceptionally(new ConnectException("connection lost during the request"));
    }
}
