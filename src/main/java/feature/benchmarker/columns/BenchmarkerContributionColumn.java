/*
 * Column for benchmark contribution values, built on the section base column. It takes its value
 * from a different source for each row kind. Partition rows give a partition weight, performance
 * rows give their own value, and contributions give their detail value. Benchmark partition rows
 * are formatted as empty text.
 */
package feature.benchmarker.columns;

import jclient.TableRow;
import feature.benchmarker.contribution.BenchmarkContribution;
import feature.benchmarker.math.EdtTask;
import feature.benchmarker.math.ContributionDetail;
import feature.benchmarker.partition.BenchmarkPositionPartition;
import feature.benchmarker.partition.PartitionModel;
import feature.benchmarker.performance.PerformanceRow;

import jclient.OrderRow;

import jutils.StringUtils;

import portfolio.asset.AssetPositionRow;

import trader.common.tag.Tags;

public class BenchmarkerContributionColumn extends BenchmarkerSectionBaseColumn {
    public BenchmarkerContributionColumn() {
        super(991, 1501);
    }

    @Override  public boolean isContributionColumn() {
        return true;
    }

    @Override public String getTitleKey() {
        return Tags.titleTag.getText();
    }

    @Override public String getDescriptionKey() {
        return Tags.descriptionTag.getText();
    }

    @Override public boolean isRequired() {
        return true;
    }

    /**
     * The asset row's source must be a PartitionModel, or the cast throws. The weight is computed
     * against the calculator that getNumericValue takes from the performance table.
     */
    @Override public double getPartitionValue(final EdtTask calculator, final AssetPositionRow assetPositionRow) {
        final PartitionModel partitionModel = (PartitionModel)assetPositionRow.getSource();
        return partitionModel.getWeight(calculator);
    }

    @Override public double getPerformanceValue(final PerformanceRow performanceRow) {
        return performanceRow.getValue();
    }

    /**
     * With null settings, a non-asset row is formatted by the base class. An asset row whose
     * source is a BenchmarkPositionPartition returns empty text, and any other asset row falls
     * through to the base formatting.
     */
    @Override protected String formatValue(final TableRow orderRow, final double value) {
        final StringUtils[] list_ = BenchmarkerSectionBaseColumn.getSettings();
        boolean assetPositionRow = (orderRow instanceof AssetPositionRow);
        if (list_ == null) {
            if (!assetPositionRow) {
                return super.formatValue(orderRow, value);
            }
            assetPositionRow = (((AssetPositionRow)orderRow).getSource() instanceof BenchmarkPositionPartition);
        }
        if (assetPositionRow) {
            return StringUtils.EMPTY_TEXT;
        }
        return super.formatValue(orderRow, value);
    }

    /**
     * With null settings, a contribution without a detail yields Double.MAX_VALUE, the value the
     * base column also uses where it computes none. Otherwise the value is the detail's value.
     */
    @Override
    public double getContributionValue(BenchmarkContribution contribution) {
        StringUtils[] x = getSettings();
        ContributionDetail detail = contribution.getDetail();
        if (x == null) {
            if (detail == null)
                return Double.MAX_VALUE;
            detail = contribution.getDetail();
        }
        return detail.getValue();
    }
}
