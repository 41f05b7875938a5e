/*
 * Watches one contract's access level through the filter given at construction and passes each
 * reported action to a callback after a delay. The constructor registers with the contract's
 * access for that filter and destroy removes that registration; both steps are skipped for an
 * invalid contract. Each change is wrapped in an AccessNotifyTask and scheduled with DelayedTask.
 * That task later calls the callback unless the watcher was destroyed in the meantime.
 */
package feature.mdbuttons;

import com.ib.jolt.util.Destroyable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessFilter;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

/**
 * Watches a contract for access level changes. Invokes a callback with a delay when changes are reported
 */
public class AccessLevelWatcher implements AccessListener<RecordEvent>, Disposable, Destroyable {
    private final Contract2 contract;
    private final AccessFilter accessFilter;
    private final Consumer<? super IAccessLevelListener.Action> callback;
    private final AtomicBoolean destroyed = new AtomicBoolean();
    /**
     * Last action seen, compared with each new one so that repeats can be dropped.
     */
    private final AtomicReference<IAccessLevelListener.Action> lastAction = new AtomicReference<>();

    /**
     * Subscribes to access level changes of the contract unless the contract is invalid
     * @param contract The contract
     * @param filter Access filter
     * @param callback Callback to be invoked
     */
    public AccessLevelWatcher(Contract2 contract, AccessFilter filter, Consumer<? super IAccessLevelListener.Action> callback) {
        this.contract = contract;
        this.accessFilter = filter;
        this.callback = callback;

        if (Contract2.isInvalid(this.contract)) {
            return;
        }

        this.contract.getAccess().forFilter(this.accessFilter).addListener(this);
    }

    @Override
    public boolean keepAliveAllowed() {
        return accessFilter.keepAliveAllowed();
    }

    @Override
    public void destroy() {
        // getAndSet lets the removal run at most once, even when destroy is called repeatedly or
        // from several threads.
        if (this.destroyed.getAndSet(true)) {
            return;
        }

        if (Contract2.isInvalid(this.contract)) {
            return;
        }

        this.contract.getAccess().forFilter(this.accessFilter).removeListener(this);
    }

    @Override
    public void onAccessLevelChanged(RecordEvent te, IAccessLevelListener.Action atma) {
        if (this.destroyed.get()) {
            return;
        }

        // True when the action differs from the previous one. The first non-null action counts as
        // a change because the reference starts empty.
        boolean valueChanged = lastAction.getAndSet(atma) != atma;

        AccessNotifyTask task = new AccessNotifyTask(this, atma);
        // With OverlineFactory disabled, or for RESET, the callback runs after 1000 ms. Other
        // actions wait 300 ms and are scheduled only when they differ from the last one, so a
        // repeated action is dropped.
        if (OverlineFactory.isDisabled() || atma == IAccessLevelListener.Action.RESET) {
            DelayedTask.schedule(1000, task);
            return;
        }
        if (OverlineFactory.isDisabled() || valueChanged) {
            DelayedTask.schedule(300, task);
        }
    }

    static AtomicBoolean getDestroyed(AccessLevelWatcher watcher) {
        return watcher.destroyed;
    }

    static Consumer<? super IAccessLevelListener.Action> getCallback(AccessLevelWatcher watcher) {
        return watcher.callback;
    }
}
