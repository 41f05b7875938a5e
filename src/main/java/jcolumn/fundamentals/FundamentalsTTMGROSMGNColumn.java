/*
 * Column for RatioDefinition.TTMGROSMGN, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_TTMGROSMGN market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsTTMGROSMGNColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> ttmGrosMgnUnits = unitList(MarketDataUnit.FUNDAMENTALS_TTMGROSMGN);

	public FundamentalsTTMGROSMGNColumn() {
		super(41925, 1107, RatioDefinition.TTMGROSMGN);
	}
	
	@Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return ttmGrosMgnUnits;
    }

}
