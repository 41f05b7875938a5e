/*
 * Column for RatioDefinition.TTMREVCHG, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_TTMREVCHG market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsTTMREVCHGColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> ttmRevChgUnits = unitList(MarketDataUnit.FUNDAMENTALS_TTMREVCHG);

	
	public FundamentalsTTMREVCHGColumn() {
		super(41932, 1107, RatioDefinition.TTMREVCHG);
	}

	@Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return ttmRevChgUnits;
    }
	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}

}
