package feature.benchmarker.performance;

import feature.benchmarker.index.BenchmarkIndex;
import feature.benchmarker.math.CalculatorResult;
import feature.benchmarker.math.EdtTask;
import feature.benchmarker.math.PositionMetrics;

import jalrotor.def.AccountSpec;

import jclient.PositionEntry;

import jutils.StringUtils;

import portfolio.PortfolioPosition;

/**
 * A position row of the performance table: the position's return over the period of the table's
 * current calculation, and the benchmark index its partition is compared with.
 */
public class PerformancePositionRow extends PositionEntry implements PerformanceRow {

    private final PerformanceTableBase table;
    private final PortfolioPosition position;
    private final BenchmarkIndex index;

    PerformancePositionRow(PerformanceTableBase table, PortfolioPosition position, BenchmarkIndex index, AccountSpec account) {
        super(null, position.getContract(), account);
        this.table = table;
        this.position = position;
        this.index = index;
    }

    public PortfolioPosition getPosition() {
        return position;
    }

    /** The index the position's partition is compared with; null when it has none. */
    public BenchmarkIndex getIndex() {
        return index;
    }

    /**
     * The return of the position over the period: its P&L against the value it started from.
     * Double.MAX_VALUE while the calculation has no figures for it.
     */
    @Override
    public double getValue() {
        EdtTask task = table.getSettings();
        CalculatorResult result = task == null ? null : task.getStatus();
        if (!CalculatorResult.isReady(result)) {
            return Double.MAX_VALUE;
        }
        PositionMetrics metrics = result.getMetrics(position);
        double pnl = metrics.getPnl();
        double value = metrics.getMarketValue();
        if (!StringUtils.isValid(pnl) || !StringUtils.isValid(value) || pnl == Double.MAX_VALUE || value == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        double start = value - pnl;
        return start == 0.0 ? Double.MAX_VALUE : pnl / Math.abs(start);
    }

    @Override
    public void refresh() {
        recalculate();
    }
}
