/*
 * Base for background tasks tied to one account. Subclasses supply a kind, name and label, and
 * start or stop their own listeners. This class holds the account, the latest label value and a
 * pending flag. A subclass stores a new value with setValue and raises the flag with markPending.
 * A consumer polls consumePending, which reports and clears the flag in one atomic step.
 * Destroying a task only calls stop.
 */
package feature.webapp;

import jalrotor.def.AccountSpec;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.AppContext;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

public abstract class AccountBoundTask implements Disposable {

    protected static final String EMPTY = "";

    /**
     * Set by markPending and cleared only by consumePending; getAndSet means one raised flag is
     * reported as true to just one poller.
     */
    private final AtomicBoolean pending = new AtomicBoolean();
    private final AccountSpec account;
    private String value;

    public AccountBoundTask(final AccountSpec accountSpec) {
        account = accountSpec;
    }

    public abstract int getKind();

    protected abstract String getName();

    protected AccountSpec getAccount() {
        return account;
    }

    public abstract void start();

    public abstract void stop();

    public boolean consumePending() {
        return pending.getAndSet(false);
    }

    protected String getValue() {
        return value;
    }

    protected void markPending() {
        pending.set(true);
    }

    protected void setValue(final String value) {
        this.value = value;
    }

    public abstract String getLabel();

    @Override
    public void destroy() {
        stop();
    }

    @Override
    public boolean equals(Object obj) {
        StringUtils[] y=FeatureGate.getFlags();
        boolean b=false;
        if (y==null&&this == obj) {
            return true;
        }
        if (obj == null||getClass() != obj.getClass()) {
            return false;
        }
        final AccountBoundTask other = (AccountBoundTask) obj;
        b=(getKind() == other.getKind());
        if(y!=null||b)  return StringUtils.objectsEqual(account, other.account);
        return b;
    }

    @Override
    public final int hashCode() {
        // Adds the kind to the account's hash, so tasks of the same kind for the same account hash
        // alike.
        return getKind() + Objects.hash(account);
    }

    protected static AppContext getClient() {
        return AppContext.getInstance();
    }
}
