/*
 * Notifies ContractsListeners with the full current contract list whenever the followed contracts
 * change. Portfolio changes arrive through a listener registered on the portfolio mirror, while
 * watched contracts are polled by a Swing timer that compares their conid sets. The follow flags
 * record what is on, so setEnabled only registers, unregisters, starts or stops on a change of
 * state.
 */
package feature.calendars;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

import app.marketdata.MarketDataType;

import feature.contract.ContractsListener;

import jalrotor.portfolio.PortfolioListener;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Tells calendar views when the contracts their events are picked for change: the positions of
 * the portfolio, and the contracts watched in monitors. Portfolio changes come from the portfolio
 * feed; the watched contracts are compared every few seconds. Nothing is followed while disabled.
 */
public class SubscriptionManager {

    /**
     * Polling period of the watched contracts, in milliseconds.
     */
    private static final int WATCH_INTERVAL_MS = 3000;

    private final List<ContractsListener> listeners = new CopyOnWriteArrayList<>();
    private final PortfolioListener portfolioListener = new PortfolioListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
            // Each portfolio change sends every current portfolio contract, not just the ones that
            // changed.
            fireContracts(portfolioContracts());
        }
    };
    /**
     * Being a Swing timer, checkWatched runs on the event dispatch thread.
     */
    private final Timer watchTimer = new Timer(WATCH_INTERVAL_MS, e -> checkWatched());
    private boolean followPortfolio;
    private boolean followWatchlist;
    /**
     * The conids seen at the last check; replaced, never modified in place.
     */
    private Set<Integer> watchedIds = new HashSet<>();

    /** Follows the portfolio and the watched contracts, or stops following them. */
    public void setEnabled(boolean portfolio, boolean watchlist) {
        ClientContext client = ClientContext.getInstance();
        // The portfolio listener is added or removed only on a change of the flag and only when a
        // client exists.
        if (portfolio != followPortfolio && client != null) {
            if (portfolio) {
                client.services().portfolioMirror().addPortfolioListener(portfolioListener);
            } else {
                client.services().portfolioMirror().removePortfolioListener(portfolioListener);
            }
        }
        followPortfolio = portfolio;
        if (watchlist != followWatchlist) {
            if (watchlist) {
                // Taking the baseline before starting means the first tick fires only if the
                // watched contracts actually changed.
                watchedIds = idsOf(watchedContracts());
                watchTimer.start();
            } else {
                watchTimer.stop();
            }
        }
        followWatchlist = watchlist;
    }

    public boolean isEnabled() {
        return followPortfolio || followWatchlist;
    }

    public void addListener(ContractsListener listener) {
        // A null or already registered listener is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ContractsListener listener) {
        listeners.remove(listener);
    }

    /** Stops following and forgets the listeners. */
    public void destroy() {
        // Turning both off unregisters the portfolio listener and stops the timer.
        setEnabled(false, false);
        listeners.clear();
    }

    private void checkWatched() {
        List<Contract2> contracts = watchedContracts();
        Set<Integer> ids = idsOf(contracts);
        // Set equality ignores order: {1, 2} against {2, 1} fires nothing, while adding conid 3
        // fires once with the whole list.
        if (!ids.equals(watchedIds)) {
            watchedIds = ids;
            fireContracts(contracts);
        }
    }

    private void fireContracts(Collection<Contract2> contracts) {
        for (ContractsListener listener : listeners) {
            listener.onContracts(contracts);
        }
    }

    private static List<Contract2> watchedContracts() {
        ClientContext client = ClientContext.getInstance();
        // With no client there is nothing watched, so an empty list is returned.
        return client == null ? new ArrayList<>() : client.contractCache().getContracts(MarketDataType.TOP);
    }

    private static List<Contract2> portfolioContracts() {
        List<Contract2> result = new ArrayList<>();
        ClientContext client = ClientContext.getInstance();
        if (client != null) {
            // Conids missing from the contract cache are skipped.
            for (Integer conid : client.services().portfolioMirror().getConidSet()) {
                Contract2 contract = client.contractCache().get(conid);
                if (contract != null) {
                    result.add(contract);
                }
            }
        }
        return result;
    }

    /**
     * Repeated conids collapse into one entry.
     */
    private static Set<Integer> idsOf(Collection<Contract2> contracts) {
        Set<Integer> ids = new HashSet<>();
        for (Contract2 contract : contracts) {
            ids.add(contract.getConid());
        }
        return ids;
    }
}
