package trader.cm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

/** The account values of one account as the rebalance reads them: the last update of each key. */
public class AccountModel {

    private final AccountSpec account;
    private final Map<String, AccountUpdate> values = new ConcurrentHashMap<>();

    public AccountModel(AccountSpec account) {
        this.account = account == null ? AccountSpec.EMPTY : account;
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** Stores the update under its key, replacing the one before. */
    public void update(AccountUpdate update) {
        if (update != null && update.getKey() != null) {
            values.put(update.getKey(), update);
        }
    }

    /** The value of the key; null when none was received. */
    public AccountUpdate get(String key) {
        return values.get(key);
    }

    /** The values received so far, one a key. */
    public AccountUpdate[] getData() {
        return values.values().toArray(new AccountUpdate[0]);
    }
}
