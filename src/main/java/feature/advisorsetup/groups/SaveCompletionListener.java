package feature.advisorsetup.groups;

import java.net.ConnectException;
import java.util.concurrent.CompletableFuture;

import jconnection.ConnectionListener;

/**
 * Watches the connection while a group is being saved: when it is lost the save can no longer
 * finish, so the save's future fails with a ConnectException.
 */
class SaveCompletionListener implements ConnectionListener {

    final AbstractGroupDialog owner;

    final CompletableFuture<Boolean> future;

    SaveCompletionListener(AbstractGroupDialog owner, CompletableFuture<Boolean> future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void onDisconnected() {
        future.completeExceptionally(new ConnectException("connection lost while saving the group"));
    }
}
