/*
 * Column for RatioDefinition.APTMGNPCT, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_APTMGNPCT market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsAPTMGNPCTColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> aptMgnPctUnits = unitList(MarketDataUnit.FUNDAMENTALS_APTMGNPCT);

	
	public FundamentalsAPTMGNPCTColumn() {
		super(41928, 1107, RatioDefinition.APTMGNPCT);
	}

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return aptMgnPctUnits;
    }

    @Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}


}
