/*
 * Column for RatioDefinition.REVTRENDGR, built on OtherFundamentalsColumn, that requests only the
 * FUNDAMENTALS_REVTRENDGR market data unit and declares MetricRange.PCT for its values.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;

public class FundamentalsREVTRENDGRColumn extends OtherFundamentalsColumn {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> revTrendGrUnits = unitList(MarketDataUnit.FUNDAMENTALS_REVTRENDGR);

    
	public FundamentalsREVTRENDGRColumn() {
		super(41933, 1107, RatioDefinition.REVTRENDGR);
	}

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return revTrendGrUnits;
    }

    @Override
    public IRowsMetrics.MetricRange getMetricRange() {
		return MetricRange.PCT;
	}
}
