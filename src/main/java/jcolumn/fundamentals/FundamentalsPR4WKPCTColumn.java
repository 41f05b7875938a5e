/*
 * Column for RatioDefinition.PR4WKPCT with column type ColumnType.PRICE_PERFORMANCE, built on
 * OtherFundamentalsColumn; it requests only the FUNDAMENTALS_PR4WKPCT market data unit and
 * declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsPR4WKPCTColumn extends OtherFundamentalsColumn {

    /**
     * One static list shared by all instances and returned on every getMarketDataUnits call.
     */
    private static final List<MarketDataUnit> pr4WkPctUnits = unitList(MarketDataUnit.FUNDAMENTALS_PR4WKPCT);

	public FundamentalsPR4WKPCTColumn() {
		super(41987,1107, RatioDefinition.PR4WKPCT, ColumnType.PRICE_PERFORMANCE);
	}

	@Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return pr4WkPctUnits;
    }

	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}

}
