/*
 * Fundamentals column for RatioDefinition.EPS_GROWTH that requests only the
 * FUNDAMENTALS_EPS_GROWTH market data unit and reports the EPS_TREND_GROWTH tag name as its sort
 * tag.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioDefinition;

import java.util.List;

import jclient.record.MarketDataUnit;

import jcolumn.sort.PatternMatch;

import trader.common.tag.Tags;

public class EpsTrendGrowthColumn extends FundamentalsColumn implements PatternMatch {

    /**
     * Static, so every instance and every getMarketDataUnits call share this one list.
     */
    private static final List<MarketDataUnit> epsTrendGrowthUnits = unitList(MarketDataUnit.FUNDAMENTALS_EPS_GROWTH);
    
	public EpsTrendGrowthColumn() {
		// The alignment given here is replaced by JLabel.RIGHT once initialize runs.
		super(401, 1086, RatioDefinition.EPS_GROWTH);
	}

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return epsTrendGrowthUnits;
    }

	@Override
	public String getSortTag() {
		return Tags.EPS_TREND_GROWTH.tagName();
	}
	
}
