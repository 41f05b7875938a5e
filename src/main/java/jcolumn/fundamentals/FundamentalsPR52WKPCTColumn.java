/*
 * Column for RatioDefinition.PR52WKPCT with column type ColumnType.PRICE_PERFORMANCE, built on
 * OtherFundamentalsColumn; it requests only the FUNDAMENTALS_PR52WKPCT market data unit and
 * declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsPR52WKPCTColumn extends OtherFundamentalsColumn {

    /**
     * One static list shared by all instances and returned on every getMarketDataUnits call.
     */
    private static final List<MarketDataUnit> pr52WkPctUnits = unitList(MarketDataUnit.FUNDAMENTALS_PR52WKPCT);

	public FundamentalsPR52WKPCTColumn() {
		super(41989, 1107, RatioDefinition.PR52WKPCT, ColumnType.PRICE_PERFORMANCE);
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return pr52WkPctUnits;
	}

	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}
	
}
