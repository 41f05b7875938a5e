package jalrotor.models;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jfix.FixDimensionRequest;
import jfix.FixDimensionRequest.RequestType;

import feature.pnl.DailyPnLManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The manager of the session's account models: it subscribes the core accounts to light-weight
 * positions and daily P&L, and sends the model requests (such as deleting a model) to the server.
 * At most one model delete runs at a time.
 */
public class Owner {
    private static final Logger LOG = LogManager.getLogger(Owner.class);

    private final ModelsContext context;
    /** Set once the daily P&L subscription of the current logon was started. */
    private final AtomicBoolean dailyPnlLoaded = new AtomicBoolean();
    private final AtomicBoolean subscribing = new AtomicBoolean();
    private final AtomicReference<ModelDeleteOperation> deleteOperation = new AtomicReference<>();

    public Owner(ClientContext client) {
        this.context = new ModelsContext(client);
    }

    public ModelsContext context() {
        return context;
    }

    static Logger getLog() {
        return LOG;
    }

    /** Whether the daily P&L subscription of this logon was already started. */
    static boolean manager_loaded_acct(Owner owner) {
        return owner.dailyPnlLoaded.get();
    }

    static void manager_loaded(Owner owner, boolean loaded) {
        owner.dailyPnlLoaded.set(loaded);
        if (loaded) {
            owner.subscribing.set(true);
        }
    }

    /** The daily P&L subscription run ended. */
    static void subscriptionFinished(Owner owner) {
        owner.subscribing.set(false);
        LOG.debug("Daily PnL subscription finished for session {}", owner.context.session().id());
    }

    /** The model delete that runs now; a newer one replaces it only once it finished. */
    static AtomicReference<ModelDeleteOperation> deleteRef(Owner owner) {
        return owner.deleteOperation;
    }

    /** Whether a daily P&L subscription run is going on. */
    public boolean isSubscribing() {
        return subscribing.get();
    }

    /** Starts the daily P&L subscription of the session, once per logon, on the manager's executor. */
    public void startDailyPnl() {
        context.executor().execute(new DailyPnLSubscriber(this, context.session().id()));
    }

    /** Subscribes the core positions of the accounts of the session; forced subscribes them again. */
    public void subscribeLwp(List<String> accounts, boolean forced) {
        context.executor().execute(new LwpSubscriber(this, context.session().id(), accounts, forced));
    }

    /** Subscribes the core positions of one account. */
    public void subscribeCoreAccount(String account) {
        context.executor().execute(new CoreAccountSubscriber(this, account));
    }

    /**
     * Deletes the model, after the user confirmed it for the other accounts linked to it; the
     * progress shows in a dialog over the parent. False when another delete still runs.
     */
    public boolean deleteModel(java.awt.Component parent, String model, List<String> linkedAccounts, Consumer<Exception> callback) {
        ModelDeleteOperation operation = new ModelDeleteOperation(this, parent, model, callback);
        if (!deleteOperation.compareAndSet(null, operation)) {
            return false;
        }
        operation.show();
        operation.confirmDelete(new ArrayList<>(linkedAccounts == null ? Collections.<String>emptyList() : linkedAccounts));
        return true;
    }

    /**
     * Subscribes the daily P&L of the accounts (each under its core model); with no accounts, of
     * every account of the session.
     */
    void subscribeDailyPnl(int sessionId, boolean refresh, List<String> accounts) {
        List<String> list = accounts != null ? accounts : context.dataStore().positions().accountNames();
        for (String account : list) {
            DailyPnLManager.subscribe(context, new AccountSpec(account, "Core"), sessionId, refresh);
        }
    }

    /** The account the session shows now. */
    String currentAccount() {
        ClientContext client = context.client();
        return client == null ? null : client.getCurrentAccountId();
    }

    /** Asks the server to delete the account's model; done hears null once the request went out, else the error. */
    void deleteModel(AccountSpec account, Consumer<Exception> done) {
        sendRequest(Collections.singletonList(account), RequestType.DELETE_MODEL, null, done);
    }

    /**
     * Sends the request of the type for each account (with its model, where it has one). progress
     * hears how many are left after each one; done hears null when all went out, else the error.
     */
    void sendRequest(List<AccountSpec> accounts, RequestType type, Consumer<Integer> progress, Consumer<Exception> done) {
        ClientContext client = context.client();
        List<AccountSpec> list = accounts == null ? Collections.emptyList() : new ArrayList<>(accounts);
        int remaining = list.size();
        Exception failure = null;
        for (AccountSpec account : list) {
            FixDimensionRequest request = new FixDimensionRequest(type, client == null ? null : client.getUserName(),
                    Collections.singletonList(account.getAccountId()), account.getModelName());
            if (client == null || !client.send(request)) {
                failure = new IOException(type + " not sent for " + account);
                break;
            }
            remaining--;
            if (progress != null) {
                progress.accept(remaining);
            }
        }
        if (done != null) {
            done.accept(failure);
        }
    }
}
