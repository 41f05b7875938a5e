package feature.partitions;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;

/**
 * The accounts whose partitions are kept apart in the partition pages, for example accounts of
 * another advisor that are shown without their sub-accounts. Listeners hear of every change.
 */
public final class AccountRegistry {

    private static final AccountRegistry INSTANCE = new AccountRegistry();

    private final Set<AccountSpec> accounts = new LinkedHashSet<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private AccountRegistry() {
    }

    public static AccountRegistry getInstance() {
        return INSTANCE;
    }

    /** Whether the account is registered; null never is. */
    public synchronized boolean contains(AccountSpec account) {
        return account != null && accounts.contains(account);
    }

    public void register(AccountSpec account) {
        boolean added;
        synchronized (this) {
            added = account != null && accounts.add(account);
        }
        if (added) {
            fireChanged();
        }
    }

    public void unregister(AccountSpec account) {
        boolean removed;
        synchronized (this) {
            removed = accounts.remove(account);
        }
        if (removed) {
            fireChanged();
        }
    }

    /** The registered accounts, in the order they were registered. */
    public synchronized Set<AccountSpec> getAccounts() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(accounts));
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
