package jalrotor.summary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.AccountAdapter;
import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import trader.cm.BalanceService;

/**
 * Requests the account summary for the selection of a summary panel and keeps its rows: the
 * account (or group) is subscribed at the server, and the values it sends back under the layout's
 * keys are stored in one row per account. The callback of the request runs each time values
 * arrive; the layout's changes are passed on to the listeners.
 */
public class SummaryManager extends AccountAdapter implements SummaryListener {

    private final SummaryLayout layout;
    private final List<SummaryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> rowListeners = new CopyOnWriteArrayList<>();
    /** The rows by account id, in the order the accounts first sent a value. */
    private final Map<String, AccountSummary> rows = new LinkedHashMap<>();

    private AccountSpec requested;
    private Runnable callback;
    private String windowKey;
    private boolean subscribed;

    public SummaryManager(SummaryLayout layout) {
        this.layout = layout;
        layout.setListener(this);
    }

    private static ClientContext client() {
        return ClientContext.getInstance();
    }

    public SummaryLayout getLayout() {
        return layout;
    }

    public void addListener(SummaryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SummaryListener listener) {
        listeners.remove(listener);
    }

    /** The runnable is run whenever rows are added or their values change. */
    public void addRowListener(Runnable listener) {
        if (listener != null && !rowListeners.contains(listener)) {
            rowListeners.add(listener);
        }
    }

    public void removeRowListener(Runnable listener) {
        rowListeners.remove(listener);
    }

    @Override
    public void layoutChanged() {
        for (SummaryListener listener : listeners) {
            listener.layoutChanged();
        }
    }

    /** The rows received for the current request. */
    public synchronized List<AccountSummary> getSummaries() {
        return new ArrayList<>(rows.values());
    }

    /** The account or group last requested; null when none is. */
    public synchronized AccountSpec getRequested() {
        return requested;
    }

    /** The key of the window the last request was made for. */
    public synchronized String getWindowKey() {
        return windowKey;
    }

    /**
     * Requests the summary of the account or group. The rows of an earlier request are dropped
     * unless keepRows is set; the callback runs whenever values of the request arrive.
     */
    public void request(AccountSpec spec, Runnable onData, boolean keepRows, String window) {
        if (spec == null) {
            return;
        }
        synchronized (this) {
            if (!keepRows) {
                rows.clear();
            }
            requested = spec;
            if (onData != null || !keepRows) {
                callback = onData;
            }
            windowKey = window;
            if (spec.isGroup()) {
                // the group's own row holds its member accounts' rows
                rowFor(spec.getAccountId());
            }
        }
        listen();
        client().subscribeAccount(spec, false);
        fireRowsChanged();
    }

    /** Requests the summary of every account of the session, one row each. */
    public void requestAll(Runnable onData, String window) {
        List<String> accounts = client().getAccountManager().getAccountIds();
        synchronized (this) {
            rows.clear();
            requested = null;
            callback = onData;
            windowKey = window;
        }
        listen();
        for (String account : accounts) {
            synchronized (this) {
                rowFor(account);
            }
            client().subscribeAccount(new AccountSpec(account), false);
        }
        fireRowsChanged();
    }

    /** Stops taking values for the request; its callback no longer runs. */
    public void cancel() {
        synchronized (this) {
            callback = null;
            requested = null;
            if (!subscribed) {
                return;
            }
            subscribed = false;
        }
        client().getAccountManager().removeListener(this);
    }

    private void listen() {
        synchronized (this) {
            if (subscribed) {
                return;
            }
            subscribed = true;
        }
        BalanceService accounts = client().getAccountManager();
        accounts.addListener(this);
    }

    private AccountSummary rowFor(String accountId) {
        AccountSummary row = rows.get(accountId);
        if (row == null) {
            row = new AccountSummary(accountId);
            rows.put(accountId, row);
        }
        return row;
    }

    /** Stores the values under the layout's keys in the rows of their accounts. */
    @Override
    public void accountsUpdated(AccountUpdate[] updates) {
        Runnable onData;
        boolean changed = false;
        synchronized (this) {
            List<String> keys = layout.getDataKeys();
            for (AccountUpdate update : updates) {
                String account = update.getAccount().getAccountId();
                if (account == null || account.isEmpty() || !keys.contains(update.getKey())) {
                    continue;
                }
                if (requested != null && !requested.isGroup() && !account.equals(requested.getAccountId())) {
                    continue;
                }
                boolean added = !rows.containsKey(account);
                AccountSummary row = rowFor(account);
                if (added && requested != null && requested.isGroup() && !account.equals(requested.getAccountId())) {
                    rows.get(requested.getAccountId()).addChild(row);
                }
                row.setValue(update.getKey(), update.getValue());
                changed = true;
            }
            onData = callback;
        }
        if (!changed) {
            return;
        }
        fireRowsChanged();
        if (onData != null) {
            onData.run();
        }
    }

    private void fireRowsChanged() {
        for (Runnable listener : rowListeners) {
            listener.run();
        }
    }
}
