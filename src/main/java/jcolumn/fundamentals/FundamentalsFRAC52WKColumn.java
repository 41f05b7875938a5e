/*
 * Column for RatioDefinition.FRAC52WK that extends FundamentalsColumn directly with column type
 * ColumnType.PRICE_PERFORMANCE, requests only FUNDAMENTALS_FRAC52WK and declares
 * MetricRange.RATIO_PCT rather than PCT.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsFRAC52WKColumn extends FundamentalsColumn {

    /**
     * One static list shared by all instances.
     */
    private static final List<MarketDataUnit> frac52WkUnits = unitList(MarketDataUnit.FUNDAMENTALS_FRAC52WK);

	public FundamentalsFRAC52WKColumn() {
		// The alignment argument is replaced by JLabel.RIGHT when initialize runs.
		super(5902, 1107, RatioDefinition.FRAC52WK, ColumnType.PRICE_PERFORMANCE);
	}

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return frac52WkUnits;
    }

	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.RATIO_PCT;
	}
	
}
