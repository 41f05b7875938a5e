/*
 * Shows a comparison row's net liquidation as a short-formatted number, or nothing when the value
 * is invalid.
 */
package feature.benchmarker.columns;

import feature.benchmarker.comparison.BenchmarkComparison;
import feature.formatter.ShortNumberFormatter;

import jclient.OrderRow;

import veldaren.table.sparse.OrderEntryTable;

import jutils.StringUtils;

public class BenchmarkerComparisonNetLiquidationColumn extends BenchmarkComparisonRiskColumn {
    private transient ShortNumberFormatter formatter = new ShortNumberFormatter();

    public BenchmarkerComparisonNetLiquidationColumn() {
        super(2073, 1);
        setAlignment(4);
    }

    @Override
    protected boolean hasRiskData(OrderEntryTable f) {
        // Assumes the table's current row is a BenchmarkComparison; any other row type fails the
        // cast.
        return ((BenchmarkComparison) f.getRowData()).getResult().getStatistics().hasNetLiquidation();
    }

    @Override
    public Object extractValue(OrderRow row) {
        // Non-comparison rows keep Double.MAX_VALUE, which is passed through the isValid check and
        // returns null if rejected.
        double netLiq = Double.MAX_VALUE;
        if (row instanceof BenchmarkComparison) {
            netLiq = ((BenchmarkComparison)row).getResult().getStatistics().getNetLiquidation();
        }
        boolean liquidation = StringUtils.isValid(netLiq);
        if (liquidation) {
            return formatter.formatDouble(netLiq);
        }
        return null;
    }   
}
