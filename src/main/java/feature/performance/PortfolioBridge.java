/*
 * Keeps positions keyed by contract, summed row values keyed by string, and the contracts reported
 * without data, each in the order they were first added. Every mutator changes its maps while
 * holding the lock on the object, then fires its event after leaving the lock, so listeners never
 * run with the lock held. getValue totals the row values, isEmpty and hasChartData read the maps,
 * and releaseResources empties all three without firing anything.
 */
package feature.performance;

import feature.performance.portfolio.ComponentFlags;
import feature.performance.portfolio.PortfolioPerformanceEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

import jutils.Quantity;

/**
 * A portfolio kept in memory for a quote details tile: the positions and row values handed to it
 * by the tile's tracker. Each change is told to the listeners as a REFRESH_GRAPH event.
 */
public class PortfolioBridge extends ComponentFlags {
    /**
     * Iteration order of this map is the order getContracts and getPositions return.
     */
    private final Map<Contract2, PortfolioPosition> positions = new LinkedHashMap<>();
    private final Map<String, Double> rowValues = new LinkedHashMap<>();
    private final Set<Contract2> unavailable = new LinkedHashSet<>();

    @Override
    public String getName() {
        return "Quote Details";
    }

    @Override
    public synchronized boolean isEmpty() {
        return positions.isEmpty() && rowValues.isEmpty();
    }

    @Override
    public synchronized List<Contract2> getContracts() {
        return new ArrayList<>(positions.keySet());
    }

    @Override
    public synchronized Set<PortfolioPosition> getPositions() {
        // Copied and wrapped, so callers get a snapshot that later updates do not change.
        return Collections.unmodifiableSet(new LinkedHashSet<>(positions.values()));
    }

    @Override
    public synchronized double getValue() {
        if (rowValues.isEmpty()) {
            // NaN rather than zero, so a tile with no row values can be told apart from one whose
            // values sum to zero.
            return Double.NaN;
        }
        double total = 0.0;
        // Sums every key, e.g. rows of 5 and -2 give 3.
        for (double value : rowValues.values()) {
            total += value;
        }
        return total;
    }

    /** The contracts reported as having no data, in the order they were reported. */
    public synchronized Set<Contract2> getUnavailable() {
        return new LinkedHashSet<>(unavailable);
    }

    @Override
    public void markUnavailable(Contract2 contract) {
        synchronized (this) {
            // A contract already reported returns here with no event, so repeated reports fire
            // REJECTION_UPDATE once.
            if (!unavailable.add(contract)) {
                return;
            }
        }
        fireEvent(PortfolioPerformanceEvent.Type.REJECTION_UPDATE);
    }

    @Override
    public void removeContract(Contract2 contract) {
        synchronized (this) {
            positions.remove(contract);
            unavailable.remove(contract);
        }
        // Fires even when the contract held no position.
        fireEvent(PortfolioPerformanceEvent.Type.REFRESH_GRAPH);
    }

    @Override
    public void addRowValue(String key, double unitValue, double value) {
        synchronized (this) {
            // Adds to any value already under the key: adding 5 then 3 under one key stores 8.
            rowValues.merge(key, value, Double::sum);
        }
        fireEvent(PortfolioPerformanceEvent.Type.REFRESH_GRAPH);
    }

    @Override
    public void removeRowValue(String key, double value) {
        synchronized (this) {
            Double left = rowValues.get(key);
            // An unknown key changes nothing and fires no event.
            if (left == null) {
                return;
            }
            double rest = left - value;
            // A key whose value is used up leaves the portfolio.
            if (Math.abs(rest) < 1e-9) {
                rowValues.remove(key);
            } else {
                rowValues.put(key, rest);
            }
        }
        fireEvent(PortfolioPerformanceEvent.Type.REFRESH_GRAPH);
    }

    @Override
    public void updatePosition(Contract2 contract, Quantity quantity, double basis, double value) {
        synchronized (this) {
            // The position is created on its first update, and new data clears any earlier report
            // that the contract had none.
            positions.computeIfAbsent(contract, PortfolioPosition::new).update(quantity, basis, value);
            unavailable.remove(contract);
        }
        fireEvent(PortfolioPerformanceEvent.Type.REFRESH_GRAPH);
    }

    @Override
    public void clearPosition(Contract2 contract) {
        synchronized (this) {
            // Nothing removed means no event.
            if (positions.remove(contract) == null) {
                return;
            }
        }
        fireEvent(PortfolioPerformanceEvent.Type.REFRESH_GRAPH);
    }

    @Override
    public void refresh() {
        fireEvent(PortfolioPerformanceEvent.Type.REFRESH_GRAPH);
    }

    @Override
    public synchronized boolean hasChartData() {
        // Row values alone do not count as chart data.
        return !positions.isEmpty();
    }

    @Override
    protected synchronized void releaseResources() {
        positions.clear();
        rowValues.clear();
        unavailable.clear();
    }
}
