/*
 * Shows a comparison row's value at risk, formatted through a FormatConfig, or nothing when the
 * value is invalid.
 */
package feature.benchmarker.columns;

import feature.benchmarker.comparison.BenchmarkComparison;
import feature.formatter.FormatConfig;

import jclient.OrderRow;

import jutils.StringUtils;

public class BenchmarkerComparisonValueAtRiskColumn extends BenchmarkComparisonRiskColumn {

    private transient FormatConfig formatter = new FormatConfig(true, true);
    
    public BenchmarkerComparisonValueAtRiskColumn() {
        super(2074, 2);
    }
    
    @Override
    public Object extractValue(OrderRow row) {
    	// Unlike the other risk values, this one is read from the row's risk object rather than
    	// its result statistics.
    	double var = Double.MAX_VALUE;
    	if (row instanceof BenchmarkComparison) {
			var = ((BenchmarkComparison)row).getRisk().getValueAtRisk();
    	}
        boolean boola = StringUtils.isValid(var);
        if (boola) {
            return formatter.format(var);
        }
        return null;
    }       
}
