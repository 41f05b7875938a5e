package feature.pb.data;

import feature.partitions.ModelTree;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.Sink;

/**
 * Holds the partition tree state of the account currently shown. Trees fetched for an account
 * only count while that account is still the current one; listeners are told when the state is
 * replaced.
 */
public class PartitionOwner {
    private final List<Runnable> stateListeners = new CopyOnWriteArrayList<>();
    private volatile String currentAccount;
    private volatile PartitionTreeState treeState = PartitionTreeState.EMPTY;

    /** Switches to another account; its tree state starts empty until a tree arrives. */
    public void setCurrentAccount(String accountId) {
        if (!Objects.equals(currentAccount, accountId)) {
            currentAccount = accountId;
            setTreeState(PartitionTreeState.EMPTY);
        }
    }

    public String getCurrentAccount() {
        return currentAccount;
    }

    /** The receiver of the partition trees fetched for the given account. */
    public Sink<ModelTree> treeListenerFor(String accountId) {
        return new PartitionTreeListener(this, accountId);
    }

    public PartitionTreeState getTreeState() {
        return treeState;
    }

    /** Replaces the tree state and tells the listeners. */
    public void setTreeState(PartitionTreeState state) {
        treeState = state == null ? PartitionTreeState.EMPTY : state;
        for (Runnable listener : stateListeners) {
            listener.run();
        }
    }

    public void addStateListener(Runnable listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(Runnable listener) {
        stateListeners.remove(listener);
    }

    /** Whether the account is still the one the owner shows. */
    static boolean isCurrentAccount(PartitionOwner owner, String accountId) {
        return accountId != null && accountId.equals(owner.currentAccount);
    }
}
