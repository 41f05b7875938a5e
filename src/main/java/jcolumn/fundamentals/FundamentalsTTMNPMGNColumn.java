/*
 * Column for RatioDefinition.TTMNPMGN, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_TTMNPMGN market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsTTMNPMGNColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> ttmNpMgnUnits = unitList(MarketDataUnit.FUNDAMENTALS_TTMNPMGN);

	
	public FundamentalsTTMNPMGNColumn() {
		super(41926, 1107, RatioDefinition.TTMNPMGN);
	}
	
	@Override
    public List<MarketDataUnit> getMarketDataUnits() {
		return ttmNpMgnUnits;
	}
	
	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}


}
