package jalrotor.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jconnection.Connection;
import jconnection.ConnectionListener;

import twslaunch.jconnection.ConnectionError;
import twslaunch.jconnection.ConnectionState;

/**
 * What the account models manager works with: the session's connection and its numbered logons,
 * the accounts subscribed to light-weight positions (LWP), the session's positions and models, and
 * the switches that govern daily P&L.
 */
public class ModelsContext implements ConnectionListener {

    private final ClientContext client;
    private final Session session = new Session();
    private final CoreSubscriptions coreSubscriptions = new CoreSubscriptions();
    private final DataStore dataStore = new DataStore();
    private final Listeners listeners = new Listeners();
    private volatile boolean destroyed;

    public ModelsContext(ClientContext client) {
        this.client = client;
        Connection connection = ClientContext.getConnection();
        if (connection != null) {
            connection.addListener(this);
        }
    }

    public ClientContext client() {
        return client;
    }

    /** Whether the connection to the server is logged on and ready for requests. */
    public boolean isConnected() {
        Connection connection = ClientContext.getConnection();
        return connection != null && connection.getState() == ConnectionState.READY;
    }

    /** Whether the manager still works: the session is logged in and the context not dropped. */
    public boolean isActive() {
        return !destroyed && client != null && client.isLoggedIn();
    }

    public Features features() {
        return new Features(client);
    }

    public AccountSettingsView accountSettings() {
        return new AccountSettingsView(client);
    }

    public Options options() {
        return new Options(client);
    }

    public Session session() {
        return session;
    }

    public CoreSubscriptions coreSubscriptions() {
        return coreSubscriptions;
    }

    public DataStore dataStore() {
        return dataStore;
    }

    public Listeners listeners() {
        return listeners;
    }

    /** Where the manager's work runs: the session's executor. */
    public Executor executor() {
        return command -> client.getExecutor().submit(command);
    }

    /** Stops following the connection. */
    public void destroy() {
        destroyed = true;
        Connection connection = ClientContext.getConnection();
        if (connection != null) {
            connection.removeListener(this);
        }
    }

    // ---- connection events: every logon starts a new session number

    @Override
    public void onReady() {
        session.next();
        coreSubscriptions.requests().clear();
        for (ConnectionListener l : listeners.all()) {
            l.onReady();
        }
    }

    @Override
    public void onConnected() {
        for (ConnectionListener l : listeners.all()) {
            l.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        for (ConnectionListener l : listeners.all()) {
            l.onDisconnected();
        }
    }

    @Override
    public void onError(ConnectionError error) {
        for (ConnectionListener l : listeners.all()) {
            l.onError(error);
        }
    }

    /** The switches of the session's features that the models manager reads. */
    public static final class Features {
        private final ClientContext client;

        Features(ClientContext client) {
            this.client = client;
        }

        /** Daily P&L is off unless the session's features enable its extended form. */
        public boolean isDailyPnlDisabled() {
            return client == null || !client.features().isExtendedDailyPnl();
        }
    }

    /** The account settings that decide how daily P&L is subscribed. */
    public static final class AccountSettingsView {
        private final ClientContext client;

        AccountSettingsView(ClientContext client) {
            this.client = client;
        }

        /** With daily P&L enabled, accounts are subscribed one by one rather than in one request. */
        public boolean isDailyPnlEnabled() {
            return client != null && client.isMultiAccount();
        }
    }

    /** The session's options the manager reads. */
    public static final class Options {
        private final ClientContext client;

        Options(ClientContext client) {
            this.client = client;
        }

        /** The code of the session's default account; empty without one. */
        public String defaultAccount() {
            AccountSpec spec = client == null ? null : client.defaultAccount();
            return spec == null || spec.getAccountId() == null ? "" : spec.getAccountId();
        }
    }

    /** The number of the current logon: requests made under an older number are stale. */
    public static final class Session {
        private final AtomicInteger id = new AtomicInteger(1);

        public int id() {
            return id.get();
        }

        int next() {
            return id.incrementAndGet();
        }
    }

    /** The subscriptions of core (non-model) accounts: light-weight positions and the requests sent. */
    public final class CoreSubscriptions {
        private final Lwp lwp = new Lwp();
        private final Requests requests = new Requests();

        public Lwp lwp() {
            return lwp;
        }

        public Requests requests() {
            return requests;
        }
    }

    /** The accounts subscribed to light-weight positions. */
    public final class Lwp {
        private final Set<String> accounts = new LinkedHashSet<>();

        /** Subscribes the account's core positions. */
        public synchronized void subscribe(AccountSpec spec) {
            if (spec != null && spec.getAccountId() != null && accounts.add(spec.getAccountId())) {
                coreSubscriptions.requests().markSent(session.id(), spec.getAccountId());
            }
        }

        /** Subscribes the accounts; forced subscribes again those already subscribed. */
        public synchronized void subscribe(boolean forced, List<?> list) {
            if (list == null) {
                return;
            }
            for (Object item : list) {
                String account = item instanceof AccountSpec ? ((AccountSpec) item).getAccountId() : String.valueOf(item);
                if (accounts.add(account) || forced) {
                    coreSubscriptions.requests().markSent(session.id(), account);
                }
            }
            coreSubscriptions.requests().markSent(session.id(), null);
        }

        public synchronized Collection<String> getAccounts() {
            return new ArrayList<>(accounts);
        }
    }

    /** Which subscription requests went out in which session; a null key stands for the main request. */
    public static final class Requests {
        private final Set<String> sent = new LinkedHashSet<>();

        synchronized void markSent(int sessionId, String key) {
            sent.add(sessionId + "|" + key);
        }

        public synchronized boolean isSent(int sessionId, String key) {
            return sent.contains(sessionId + "|" + key);
        }

        synchronized void clear() {
            sent.clear();
        }
    }

    /** The session's positions and the models kept locally. */
    public final class DataStore {
        private final Positions positions = new Positions();
        private final ModelStore modelStore = new ModelStore();

        public Positions positions() {
            return positions;
        }

        public ModelStore modelStore() {
            return modelStore;
        }
    }

    /** The accounts the session holds positions in. */
    public final class Positions {
        public List<String> accountNames() {
            List<String> names = client == null ? null : client.getAccountSource().getAllAccounts();
            return names == null ? new ArrayList<>() : new ArrayList<>(names);
        }
    }

    /** The models known locally, by name. */
    public static final class ModelStore {
        private final Set<String> models = new LinkedHashSet<>();

        public synchronized void add(String model) {
            if (model != null) {
                models.add(model);
            }
        }

        public synchronized boolean remove(String model) {
            return models.remove(model);
        }

        public synchronized boolean contains(String model) {
            return models.contains(model);
        }
    }

    /** Listeners told of the connection events the context hears. */
    public static final class Listeners {
        private final List<ConnectionListener> list = new CopyOnWriteArrayList<>();

        public void add(ConnectionListener listener) {
            if (listener != null && !list.contains(listener)) {
                list.add(listener);
            }
        }

        public void remove(ConnectionListener listener) {
            list.remove(listener);
        }

        List<ConnectionListener> all() {
            return list;
        }
    }
}
