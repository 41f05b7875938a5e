/*
 * Column for RatioDefinition.PR1WKPCT with column type ColumnType.PRICE_PERFORMANCE, built on
 * OtherFundamentalsColumn; it requests only the FUNDAMENTALS_PR1WKPCT market data unit and
 * declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsPR1WKPCTColumn extends OtherFundamentalsColumn {

    /**
     * One static list shared by all instances and returned on every getMarketDataUnits call.
     */
    private static final List<MarketDataUnit> pr1WkPctUnits = unitList(MarketDataUnit.FUNDAMENTALS_PR1WKPCT);

	public FundamentalsPR1WKPCTColumn() {
		super(41986, 1107, RatioDefinition.PR1WKPCT, ColumnType.PRICE_PERFORMANCE);
	}

	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}
	
    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return pr1WkPctUnits;
    }

}
