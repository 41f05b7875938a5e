/*
 * Column for RatioDefinition.TTMOPMGN, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_TTMOPMGN market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsTTMOPMGNColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> ttmOpMgnUnits = unitList(MarketDataUnit.FUNDAMENTALS_TTMOPMGN);

	public FundamentalsTTMOPMGNColumn() {
		super(41927, 1107, RatioDefinition.TTMOPMGN);
	}
	
	@Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return ttmOpMgnUnits;
    }

	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}

}
