/*
 * Sentiment score delta column with id 44004 that shows the delta in its cell. Because
 * isRangeDisplayed is false, it keeps the inherited tooltip while labels are present.
 */
package jcolumn.socialmarketanalytics;

import feature.socialmarketanalytics.SocialMetrics;

import jclient.ClientContext;

import jcolumn.Layout;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class SocialSentimentScoreDeltaColumn extends SocialMarketAnalyticsColumn {
	public SocialSentimentScoreDeltaColumn() {
		super(44004);
	}

	@Override
	protected boolean isRangeDisplayed() {
		 return false;
	}
	
	@Override
	protected double getPrimaryValue(SocialMetrics metrics) {
		return metrics.getSentimentScoreDelta() ;
	}

	/**
	 * Returns Double.MAX_VALUE instead of reading a metric, so the secondary value never depends
	 * on the row.
	 */
	@Override
	protected double getSecondaryValue(SocialMetrics metrics) {
		return  Double.MAX_VALUE;
	}

	@Override
	protected boolean isPercentChange() {
		return false;
	}
	
	@Override
	public void initialize( ClientContext client, Layout layout, int additionalCode) {
		super.initialize( client, layout, additionalCode);
		
		 final boolean containLabels = getLabels() != null;
		
		setHeaderText( Tags.deltaSc.getText());
		setTooltip( Tags.deltaTip.getText());
		setIdentifier( Tags.FndId4.getText());	
		if(!containLabels)
			StringUtils.setFlag(StringUtils.getFlag());
	}
}
