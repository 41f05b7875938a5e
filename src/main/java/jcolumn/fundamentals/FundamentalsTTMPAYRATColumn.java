/*
 * Column for RatioDefinition.TTMPAYRAT, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_TTMPAYRAT market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsTTMPAYRATColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> ttmPayRatUnits = unitList(MarketDataUnit.FUNDAMENTALS_TTMPAYRAT);

	
	public FundamentalsTTMPAYRATColumn() {
		super(41918, 1107, RatioDefinition.TTMPAYRAT);
	}
	
    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return ttmPayRatUnits;
    }

	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}
	
}
