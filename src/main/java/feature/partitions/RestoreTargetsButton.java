package feature.partitions;

import talrenex.calc.CalcResult;

/**
 * The market-data button of a partition row: it keeps the partition's latest calculated value,
 * which the row's columns show. As a position it is the partition's own, held in no one contract.
 */
public class RestoreTargetsButton extends feature.benchmarker.partition.BenchmarkedPosition implements portfolio.PositionModel, portfolio.PnlSummary {
    private final Model2 partition;
    private volatile CalcResult result;

    public RestoreTargetsButton(Model2 partition) {
        super(new Position(partition.getAccount(), 0, jclient.Contract2.EMPTY), jclient.Contract2.EMPTY);
        this.partition = partition;
    }

    public Model2 getPartition() {
        return partition;
    }

    /** The partition's latest value; null until one was calculated. */
    public CalcResult calcResult() {
        return result;
    }

    public void setCalcResult(CalcResult result) {
        this.result = result;
    }

    /**
     * The partition's P&L amount as last calculated; the partition keeps no cost, so a percent
     * is not available.
     */
    @Override
    public CalcResult getValue(feature.combo.position.ComboPositionAggregation aggregation,
            jcolumn.portfolio.PositionView view, jcolumn.UnrPnLColumn.ShowState state) {
        if (state == jcolumn.UnrPnLColumn.ShowState.SHOW_PERCENTAGE) {
            return CalcResult.NOT_AVAILABLE;
        }
        CalcResult r = result;
        return r != null ? r : CalcResult.PENDING;
    }

    /**
     * The partition's P&L: its latest calculated value, the sign turned when inverted;
     * Double.MAX_VALUE until a value was calculated or when the calculation failed.
     */
    @Override
    public double computePnl(double quantity, boolean inverted, talrenex.calc.PnlCalculator calculator,
            feature.pnl.DailyPnLTooltip tooltip, feature.combo.position.ComboPositionAggregation aggregation) {
        CalcResult r = result;
        if (r == null || r.isFailed() || !jutils.StringUtils.isValid(r.getValue())) {
            return Double.MAX_VALUE;
        }
        return inverted ? -r.getValue() : r.getValue();
    }
}
