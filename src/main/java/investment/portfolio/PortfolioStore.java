/*
 * Keeps, per portfolio, a slot with a ready flag, an optional analysis window and a composite of
 * waiting callbacks, all guarded by the store's own lock. A caller first marks a portfolio ready
 * or registers listeners; requestPortfolio then either hands over the existing window or queues
 * the callback, and whoever creates the window calls setPortfolio and then takeListeners to fire
 * the queued callbacks once. Null portfolios are ignored or answered with false.
 */
package investment.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotor.models.Callback;
import jalrotor.models.Callbacks;
import jalrotor.models.CompositeCallback;
import calvarel.ia.PortfolioIf;

public class PortfolioStore {

    /**
     * Keyed by the portfolio object, so lookups rely on PortfolioIf's equals and hashCode.
     */
    private final Map<PortfolioIf, PortfolioSlot> portfolios = new HashMap<>();

    /**
     * True only when a slot exists and its ready flag is set; a slot created by addListener alone
     * is not ready.
     */
    public synchronized boolean isReady(PortfolioIf portfolio) {
        if (portfolio == null) {
            return false;
        }

        final PortfolioSlot portfolioContainer = portfolios.get(portfolio);
        if (portfolioContainer == null) {
            return false;
        } else if (PortfolioSlot.isReady(portfolioContainer)) {
            return true;
        }

        return false;
    }

    public synchronized void setReady(PortfolioIf portfolio) {
        if (portfolio == null) {
            return;
        }

        if (!portfolios.containsKey(portfolio)) {
            portfolios.put(portfolio, new PortfolioSlot());
        }

        PortfolioSlot.setReady(portfolios.get(portfolio), true);
    }

    /**
     * Marks ready and stores the window but runs no queued callbacks; those wait for
     * takeListeners.
     */
    public synchronized void setPortfolio(PortfolioIf portfolio, PortfolioAnalysisWindow portfolioAnalysisWindow) {
        if (portfolio == null || portfolioAnalysisWindow == null) {
            return;
        }

        if (!portfolios.containsKey(portfolio)) {
            portfolios.put(portfolio, new PortfolioSlot());
        }

        final PortfolioSlot slot = portfolios.get(portfolio);
        PortfolioSlot.setReady(slot, true);
        PortfolioSlot.setWindow(slot, portfolioAnalysisWindow);
    }

    public synchronized PortfolioAnalysisWindow getPortfolio(PortfolioIf portfolio) {
        final PortfolioSlot portfolioContainer = portfolios.get(portfolio);
        if (portfolioContainer == null) {
            return null;
        }
        return PortfolioSlot.getWindow(portfolioContainer);
    }

    /**
     * Returns false for null arguments, an unknown portfolio, or a slot with neither a window nor
     * the ready flag. With a window the callback gets it directly; with only the flag it is queued
     * until takeListeners.
     */
    public boolean requestPortfolio(PortfolioIf portfolio, Callback<PortfolioAnalysisWindow> portfolioCallback) {
        PortfolioAnalysisWindow w = null;
        boolean success = false;
        synchronized (this) {
            if (portfolio == null) {
                return false;
            }

            if (portfolioCallback == null) {
                return false;
            }

            final PortfolioSlot container = portfolios.get(portfolio);
            if (container == null) {
                return false;
            } else if (PortfolioSlot.getWindow(container) != null) {
                w = PortfolioSlot.getWindow(container);
                success = true;
            } else if (PortfolioSlot.isReady(container)) {
                PortfolioSlot.getListeners(container).add(portfolioCallback);
                success = true;
            }
        }

        // The callback runs after the synchronized block, so caller code never executes while the
        // store's lock is held.
        if (success && w != null) {
            portfolioCallback.execute(w);
        }

        return success;
    }

    public synchronized void addListener(PortfolioIf portfolio, Callback<PortfolioAnalysisWindow> listener) {
        if (portfolio == null || listener == null) {
            return;
        }

        if (!portfolios.containsKey(portfolio)) {
            portfolios.put(portfolio, new PortfolioSlot());
        }

        PortfolioSlot.getListeners(portfolios.get(portfolio)).add(listener);
    }

    /**
     * Swaps in a fresh composite under the lock, so each queued callback is handed out once; an
     * unknown portfolio yields Callbacks.empty().
     */
    public synchronized Callback<PortfolioAnalysisWindow> takeListeners(PortfolioIf portfolio) {
        final PortfolioSlot container = portfolios.get(portfolio);
        if (container == null) {
            return Callbacks.empty();
        }

        final CompositeCallback<PortfolioAnalysisWindow> result = PortfolioSlot.getListeners(container);
        PortfolioSlot.setListeners(container, Callbacks.composite());

        return result;
    }

    /**
     * Only slots that already hold a window contribute, each mapped back through getPortfolio2.
     */
    public synchronized List<PortfolioIf> getPortfolios() {
        final List<PortfolioAnalysisWindow> ports = getAllPortfolios();
        final List<PortfolioIf> result = new ArrayList<PortfolioIf>(ports.size());
        for(PortfolioAnalysisWindow a : ports) {
            result.add(a.getPortfolio2());
        }
        return result;
    }

    public synchronized List<PortfolioAnalysisWindow> getAllPortfolios() {
        final List<PortfolioAnalysisWindow> result = new ArrayList<PortfolioAnalysisWindow>(portfolios.size());
        for (PortfolioSlot slot : portfolios.values()) {
            final PortfolioAnalysisWindow portfolioAnalysisWindow = PortfolioSlot.getWindow(slot);
            if (portfolioAnalysisWindow != null) {
                result.add(portfolioAnalysisWindow);
            }
        }
        return result;
    }

    /**
     * Also discards any callbacks still queued for the portfolio.
     */
    public synchronized void remove(PortfolioIf portfolio) {
        portfolios.remove(portfolio);
    }
}
