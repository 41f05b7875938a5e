/*
 * Benchmarker column that shows the alpha of a comparison row's benchmark result, formatted with
 * four decimals. It returns null when the row is not a BenchmarkComparison or the alpha fails the
 * validity check.
 */
package feature.benchmarker.columns;

import feature.benchmarker.comparison.BenchmarkComparison;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.quotedetails.AbstractQuoteDetailsColumn;

import jutils.StringUtils;

public class BenchmarkerComparisonAlphaColumn extends AbstractQuoteDetailsColumn
{
    /** The number of decimals the alpha is shown with. */
    private int decimals;

    public BenchmarkerComparisonAlphaColumn() {
        super(2070, 3, ColumnType.BENCHMARKER);
        this.setDecimals(4);
    }
    
    @Override
    public Object getDisplayValue(final OrderRow row) {
        // Starts at Double.MAX_VALUE so rows that are not comparisons carry no alpha.
        double value = Double.MAX_VALUE;
        final StringUtils[] beta = BenchmarkerSectionBaseColumn.getSettings();
        boolean test = row instanceof BenchmarkComparison;
        if (beta == null) {
            if (test) {
                value = ((BenchmarkComparison)row).getBenchmark().getResult().getAlpha();
            }
            test = StringUtils.isValid(value);
        }
        if (!test) {
            return null;
        }
        // The same decimal count is passed as both the minimum and the maximum.
        return StringUtils.formatNumber(value, decimals, decimals, true);
    }

    private void setDecimals(int decimals) {
        this.decimals = decimals;
    }
}
