package feature.benchmarker.math;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

import jutils.StringUtils;

import portfolio.PortfolioPosition;

/**
 * The figures a benchmark calculation built for one task: the metrics of each position and the
 * total net liquidation value they are weighed against. DEFAULT is the empty placeholder a task
 * holds before it has a result and after its result was released.
 */
public class CalculatorResult {

    /** The empty placeholder; it has no task and never becomes ready. */
    public static final CalculatorResult DEFAULT = new CalculatorResult(null, Double.MAX_VALUE);

    private final EdtTask task;
    private final double nav;
    private final Map<PortfolioPosition, PositionMetrics> metrics = new LinkedHashMap<>();
    private boolean weightsDirty;
    private boolean released;

    /**
     * @param task the task whose partition, index and prices the figures come from
     * @param nav the total net liquidation value, Double.MAX_VALUE while not known
     */
    public CalculatorResult(EdtTask task, double nav) {
        this.task = task;
        this.nav = nav;
    }

    /** Whether the result is a real, unreleased one. */
    public static boolean isReady(CalculatorResult result) {
        return result != null && result != DEFAULT && !result.released;
    }

    /** Drops every figure; the result is not ready afterwards. */
    public synchronized void release() {
        released = true;
        metrics.clear();
    }

    public EdtTask getTask() {
        return task;
    }

    /** How far the calculation behind the result has come. */
    public enum State {
        /** No figures yet: the placeholder, or the net liquidation value is not known. */
        PENDING(false),
        /** The figures are computed against a known net liquidation value. */
        READY(true),
        /** The figures were dropped. */
        RELEASED(true);

        private final boolean isFinal;

        State(boolean isFinal) {
            this.isFinal = isFinal;
        }

        /** Whether the figures no longer change. */
        public boolean isFinal() {
            return isFinal;
        }
    }

    /** The state of the result: released, ready once the net liquidation value is known, else pending. */
    public synchronized State getState() {
        if (released) {
            return State.RELEASED;
        }
        if (this == DEFAULT || !StringUtils.isValid(nav) || nav == Double.MAX_VALUE) {
            return State.PENDING;
        }
        return State.READY;
    }

    /** The total net liquidation value, Double.MAX_VALUE while not known. */
    public double getNav() {
        return nav;
    }

    /**
     * The metrics of a position, built from the task on first use. A null position or a released
     * result gives {@link PositionMetrics#EMPTY}.
     */
    public synchronized PositionMetrics getMetrics(PortfolioPosition position) {
        if (position == null || released) {
            return PositionMetrics.EMPTY;
        }
        PositionMetrics m = metrics.get(position);
        if (m == null) {
            m = new PositionMetrics(position);
            metrics.put(position, m);
            if (task != null) {
                m.updatePnl(task);
            }
            weightsDirty = true;
        } else {
            updateWeights();
        }
        return m;
    }

    /** The sum of the valid market values of the positions known so far. */
    public synchronized double getTotalMarketValue() {
        double total = 0;
        for (PositionMetrics m : metrics.values()) {
            double value = m.getMarketValue();
            if (StringUtils.isValid(value) && value != Double.MAX_VALUE) {
                total += value;
            }
        }
        return total;
    }

    /** Whether a position on the given contract has figures. */
    public synchronized boolean hasData(Contract2 contract) {
        return find(contract) != null;
    }

    /** The contribution entry of the position on the given contract; Double.MAX_VALUE when unknown. */
    public synchronized ContributionDetail getValueFor(Contract2 contract) {
        updateWeights();
        PositionMetrics m = find(contract);
        double value = m == null ? Double.MAX_VALUE : m.getContribution();
        String name = contract == null ? "" : contract.getSymbol();
        return new ContributionDetail() {
            @Override
            public Contract2 getType() {
                return contract;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public double getValue() {
                return value;
            }
        };
    }

    private PositionMetrics find(Contract2 contract) {
        if (contract == null) {
            return null;
        }
        for (Map.Entry<PortfolioPosition, PositionMetrics> e : metrics.entrySet()) {
            if (e.getKey().getConid() == contract.getConid()) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Weighs every position again once new positions came in since the last time. */
    private void updateWeights() {
        if (!weightsDirty) {
            return;
        }
        weightsDirty = false;
        List<PositionMetrics> all = new ArrayList<>(metrics.values());
        for (PositionMetrics m : all) {
            m.updateWeights(this);
        }
    }
}
