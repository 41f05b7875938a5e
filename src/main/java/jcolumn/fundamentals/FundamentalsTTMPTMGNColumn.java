/*
 * Column for RatioDefinition.TTMPTMGN, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_TTMPTMGN market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsTTMPTMGNColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> ttmPtMgnUnits = unitList(MarketDataUnit.FUNDAMENTALS_TTMPTMGN);

	
	public FundamentalsTTMPTMGNColumn() {
		super(41948,1107, RatioDefinition.TTMPTMGN);
	}

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return ttmPtMgnUnits;
    }

    @Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}
	
}
