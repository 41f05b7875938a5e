/*
 * Column for RatioDefinition.PR13WKPCT with column type ColumnType.PRICE_PERFORMANCE, built on
 * OtherFundamentalsColumn; it requests only the FUNDAMENTALS_PR13WKPCT market data unit and
 * declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsPR13WKPCTColumn extends OtherFundamentalsColumn {

    /**
     * One static list shared by all instances and returned on every getMarketDataUnits call.
     */
    private static final List<MarketDataUnit> pr13WkPctUnits = unitList(MarketDataUnit.FUNDAMENTALS_PR13WKPCT);

	public FundamentalsPR13WKPCTColumn() {
		super(41988, 1107, RatioDefinition.PR13WKPCT, ColumnType.PRICE_PERFORMANCE);
	}
	@Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return pr13WkPctUnits;
    }

	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}
}
