package jclient.record;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import com.ib.jolt.util.Destroyable;

/**
 * Binds a subscription to the collector of its owner: the subscription is subscribed on the
 * executor at once, and destroying the binding desubscribes it on the executor. Only the first
 * destroy counts.
 */
public final class SetTargetFromMaxPctButton implements Destroyable {

    private final Subscribable subscription;
    private final Executor executor;
    private final AtomicBoolean destroyed = new AtomicBoolean();

    public SetTargetFromMaxPctButton(Subscribable subscription, Executor executor) {
        this.subscription = subscription != null ? subscription : Subscribable.NO_OP;
        this.executor = executor != null ? executor : Runnable::run;
        this.executor.execute(this.subscription::subscribe);
    }

    @Override
    public void destroy() {
        if (destroyed.compareAndSet(false, true)) {
            executor.execute(subscription::desubscribe);
        }
    }

    /** Whether the binding was destroyed and its subscription given up. */
    public boolean isDestroyed() {
        return destroyed.get();
    }

    @Override
    public String toString() {
        return "SetTargetFromMaxPctButton[" + subscription + (destroyed.get() ? ", destroyed" : "") + "]";
    }
}
