package trader.cm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;

/** The account models of the session, one an account id; the default is the current account's. */
public class AccountModels {

    private final ClientContext session;
    private final Map<String, AccountModel> models = new ConcurrentHashMap<>();

    public AccountModels(ClientContext session) {
        this.session = session;
    }

    /** The model of the account; null while none was made for it. */
    public AccountModel get(String accountId) {
        return accountId == null ? null : models.get(accountId);
    }

    /** The model of the account, made on first use. */
    public AccountModel getOrCreate(AccountSpec account) {
        AccountSpec spec = account == null ? AccountSpec.EMPTY : account;
        return models.computeIfAbsent(spec.getAccountCode(), k -> new AccountModel(spec));
    }

    /** The model of the session's current account. */
    public AccountModel getDefault() {
        return getOrCreate(session.currentAccount());
    }

    /** Hands the update to the model of its account. */
    public void update(AccountUpdate update) {
        if (update != null) {
            getOrCreate(update.getAccount()).update(update);
        }
    }

    /** Drops every model, as when the session's accounts change. */
    public void clear() {
        models.clear();
    }
}
