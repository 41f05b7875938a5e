package trader.cm;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;

/** The model of each account, made on first use; listeners are told when one is added or changed. */
public class ModelCache {

    private final Map<String, AccountModel> models = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** The account's model; null without an account. */
    public AccountModel getModel(AccountSpec account) {
        if (account == null) {
            return null;
        }
        boolean[] added = {false};
        AccountModel model = models.computeIfAbsent(account.getAccountCode(), k -> {
            added[0] = true;
            return new AccountModel();
        });
        if (added[0]) {
            fireChanged();
        }
        return model;
    }

    public boolean hasModel(AccountSpec account) {
        return account != null && models.containsKey(account.getAccountCode());
    }

    /** Drops the account's model. */
    public void remove(AccountSpec account) {
        if (account != null && models.remove(account.getAccountCode()) != null) {
            fireChanged();
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners a model changed. */
    public void fireChanged() {
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }
}
