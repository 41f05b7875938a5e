/*
 * Benchmarker column that reports, for each position row, its benchmark contribution from a
 * calculator's status. Double.MAX_VALUE stands for no value: contribution rows always get it, and
 * partition rows get it when there is no calculator, the contract is excluded, no data exists, or
 * the value is invalid.
 */
package feature.benchmarker.columns;

import feature.benchmarker.contribution.BenchmarkContribution;
import feature.benchmarker.math.EdtTask;
import feature.benchmarker.math.CalculatorResult;

import jclient.Contract2;

import jutils.StringUtils;

import portfolio.asset.AssetPositionRow;

import trader.common.tag.Tags;

public class BenchmarkerBenchmarkContributionColumn extends BenchmarkerSectionBaseColumn
{
    public BenchmarkerBenchmarkContributionColumn() {
        super(996, 1506);
    }
    
    @Override
    public boolean isContributionColumn() {
        return true;
    }
    
    @Override
    public double getContributionValue(final BenchmarkContribution contribution) {
        return Double.MAX_VALUE;
    }
    
    @Override
    public String getTitleKey() {
        return Tags.BENCHMARK_CONTRIBUTION.getText();
    }
    
    @Override
    public String getDescriptionKey() {
        return Tags.BENCHMARK_CONTRIBUTION_DESCRIPTION.getText();
    }
    
    @Override
    public double getPartitionValue(final EdtTask calculator, final AssetPositionRow row) {
        // The contract is read before the calculator check, so a null row fails here first.
        final Contract2 contract = row.getContract();
        final StringUtils[] beta = BenchmarkerSectionBaseColumn.getSettings();
        // Without a calculator there is nothing to read.
        if (calculator == null) {
            return Double.MAX_VALUE;
        }
        boolean check = Contract2.isDerivative(contract);
        // With null settings, derivatives are excluded and other contracts need data in the
        // calculator status. With settings present, the derivative flag alone decides.
        if (beta == null) {
            if (check) {
                return Double.MAX_VALUE;
            }
            check = calculator.getStatus().hasData(contract);
        }
        if (!check) {
            return Double.MAX_VALUE;
        }
        // The status is fetched again from the calculator instead of reusing the earlier call.
        final CalculatorResult calculatorResult = calculator.getStatus();
        double value2 = calculatorResult.getValueFor(contract).getValue();
        if (beta == null) {
            // Invalid results become Double.MAX_VALUE, so they read the same as missing data.
            value2 = (StringUtils.isValid(value2) ? value2 : Double.MAX_VALUE);
        }
        return value2;
    }
}
