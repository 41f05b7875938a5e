/*
 * Serves as the entry point of the SLB rates feature: it keeps the current contract, owns an
 * SlbRatesSessionData that runs the queries, and broadcasts navigation events to registered
 * listeners. setClient starts a new session when the contract changes, then refresh queries from
 * the current time and requests a tape interval event. getResults merges the stored rows with the
 * updated rows. The static sharedFlags array is set to a fresh array at class initialization and
 * is read by the other navigation classes to choose their branch.
 */
package feature.slbrates.navigation;

import feature.slbrates.SlbRatesRow;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.Contract2;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.MissingContractDetailsColumn;

import twslaunch.trader.common.Disposable;

/**
 * Main access point of the feature
 */
// holds the client and the session data and dispatches navigation events to the listeners
public class SlbRatesNavigationModel implements MissingContractDetailsColumn, Disposable {
    private Contract2 client;
    /**
     * A copy-on-write set: listeners added or removed during a notification do not disturb the
     * running iteration, and registering the same listener twice keeps one entry.
     */
    private final Set<SlbRatesNavigationListener> listeners = new CopyOnWriteArraySet<SlbRatesNavigationListener>();
    private final SlbRatesSessionData session;
    // callback handed to the session data
    private final NavigationModelCallback callback = new NavigationModelCallback(this, null);

    @Override
    public Contract2 getContract() {
        return client;
    }

    /**
     * The row goes into the session's updated list, not the main results, and the callback reports
     * the update at once.
     */
    public void addResult(SlbRatesRow row) {
        session.addUpdatedResult(row);
        callback.onResultsUpdated();
    }

    // switches to the given client and starts a new session for it
    public void setClient(final Contract2 c) {
        final StringUtils[] preItems = getSharedFlags();
        if (preItems != null) {
            // For the same contract, nothing happens, not even a refresh. A different contract
            // replaces the client and restarts the session, which clears earlier results, before
            // the refresh.
            if (Contract2.areEqual(client, c)) {
                return;
            }
            client = c;
            session.start(c);
        }
        refresh();
    }

    @Override
    public void destroy() {
        listeners.clear();
        session.destroy();
    }


    /**
     * Field initializers run before this body, so the callback, already holding this model, exists
     * when the session data receives it.
     */
    public SlbRatesNavigationModel() {
        session = new SlbRatesSessionData(callback);
    }

    /**
     * Returns null when c is not the current contract. Otherwise it returns a new list, because
     * session.getResults() hands back a copy; appending the updated rows therefore leaves the
     * session's lists unchanged.
     */
    public List<SlbRatesRow> getResults(final Contract2 c) {
        final StringUtils[] preItems = getSharedFlags();
        if (preItems != null) {
            if (!Contract2.areEqual(client, c)) {
                return null;
            }
        }
        List<SlbRatesRow> results = session.getResults();
        results.addAll(session.getUpdatedResults());
        return results;
    }

    public void refresh() {
        // query only for a valid client
        final StringUtils[] preItems = getSharedFlags();
        // An invalid client returns before both the session query and the tape interval event.
        final boolean invalidClient = Contract2.isInvalid(client);
        if (preItems != null) {
            if (invalidClient) {
                return;
            }
            session.querySession(CalendarDate.now());
        }
        requestTape();
    }

    private void requestTape() {
        fireEvent(SlbRatesNavigationEvent.EventType.TAPE_INTERVAL);
    }

    public void addListener(SlbRatesNavigationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SlbRatesNavigationListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(final SlbRatesNavigationEvent.EventType event) {
        // The task is handed to StringUtils.invokeLater instead of listeners being notified
        // inline; notifyListenersOf is the package entry that performs the notification.
        StringUtils.invokeLater(new NavigationEventTask(this, event));

    }

    /**
     * One NavigationEvent object is shared by all listeners. If the shared flags are null, only
     * the first listener is notified.
     */
    private void notifyListeners(final SlbRatesNavigationEvent.EventType event) {
        final StringUtils[] preItems = getSharedFlags();
        final NavigationEvent navigationEvent = new NavigationEvent(event);
        for (SlbRatesNavigationListener listener : listeners) {
            listener.onNavigationEvent(navigationEvent);
            if (preItems == null) {
                break;
            }

        }
    }

    static void notifyListenersOf(SlbRatesNavigationModel i, SlbRatesNavigationEvent.EventType e) {
        i.notifyListeners(e);
    }

    static void requestTapeInterval(SlbRatesNavigationModel o) {
        o.requestTape();
    }

    private static StringUtils[] sharedFlags;

    public static void setSharedFlags(StringUtils[] sharedFlags) {
        SlbRatesNavigationModel.sharedFlags = sharedFlags;
    }

    public static StringUtils[] getSharedFlags() {
        return sharedFlags;
    }

    static {
        // Makes the flags non-null once the class is loaded, so the `preItems != null` branches
        // across this package are the ones taken unless setSharedFlags later changes them.
        if (getSharedFlags() == null) {
            SlbRatesNavigationModel.setSharedFlags(new StringUtils[5]);
        }
    }
}
