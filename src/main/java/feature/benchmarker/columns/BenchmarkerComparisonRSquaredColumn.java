/*
 * Shows a comparison row's R-squared statistic as a formatted decimal, or nothing when it is
 * invalid.
 */
package feature.benchmarker.columns;

import feature.benchmarker.comparison.BenchmarkComparison;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.quotedetails.AbstractQuoteDetailsColumn;

import jutils.StringUtils;

public class BenchmarkerComparisonRSquaredColumn extends AbstractQuoteDetailsColumn {
    public BenchmarkerComparisonRSquaredColumn() {
        super(2071, 4, ColumnType.BENCHMARKER);
        setAlignment(4);
    }
    
    @Override
    public Object extractValue(final OrderRow row) {
        // Non-comparison rows keep the Double.MAX_VALUE placeholder and reach the isValid check
        // unchanged.
        double val = Double.MAX_VALUE;
        if (row instanceof BenchmarkComparison) {
            val = ((BenchmarkComparison)row).getResult().getStatistics().getRSquared();
        }
        if (!StringUtils.isValid(val)) {
            return null;
        }
        return StringUtils.formatDecimal(val);
    }
}
