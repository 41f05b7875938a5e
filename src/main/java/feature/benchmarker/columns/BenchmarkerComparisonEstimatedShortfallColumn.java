/*
 * Shows a comparison's estimated shortfall as right-aligned text formatted through a FormatConfig;
 * rows that aren't comparisons, or values StringUtils.isValid rejects, give null.
 */
package feature.benchmarker.columns;

import feature.benchmarker.comparison.BenchmarkComparison;
import feature.formatter.FormatConfig;

import javax.swing.SwingConstants;

import jclient.OrderRow;

import jutils.StringUtils;

/**
 * A table column that shows the estimated shortfall risk stat for a
 * {@code BenchmarkComparison}.
 */
public class BenchmarkerComparisonEstimatedShortfallColumn extends BenchmarkComparisonRiskColumn {

    /**
     * One formatter, created with the column, formats every cell.
     */
    private transient FormatConfig formatter = new FormatConfig(true, true);


    /**
     * Create a new {@code BenchmarkerComparisonEstimatedShortfallColumn}.
     */
    public BenchmarkerComparisonEstimatedShortfallColumn() {
        super(2075, 3);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Object getValue(OrderRow rowData) {
        // Double.MAX_VALUE is kept for non-comparison rows and goes through the same validity
        // check as real values.
        double value = Double.MAX_VALUE;
        if (rowData instanceof BenchmarkComparison) {
            BenchmarkComparison c = (BenchmarkComparison) rowData;
            value = c.getRiskStats().getEstimatedShortfall();
        }

        return !StringUtils.isValid(value) ? null : formatter.format(value);
    }

}
