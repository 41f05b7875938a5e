/*
 * Sentiment score change column with id 44001: the cell shows the change, and the tooltip adds its
 * baseline on a second line under the percent-change label. initialize sets the header, tooltip
 * and identifier texts after the base setup.
 */
package jcolumn.socialmarketanalytics;

import feature.socialmarketanalytics.SocialMetrics;

import jclient.ClientContext;

import jcolumn.Layout;

import trader.common.tag.Tags;

public class SocialSentimentScoreChangeColumn extends SocialMarketAnalyticsColumn {
	public SocialSentimentScoreChangeColumn() {
		super(44001);
	}

	@Override
	protected boolean isRangeDisplayed() {
		return true;
	}
	
	@Override
	protected double getPrimaryValue(SocialMetrics metrics) {
		return metrics.getSentimentScoreChange() ;
	}

	@Override
	protected double getSecondaryValue(SocialMetrics metrics) {
		return  metrics.getSentimentScoreChangeBaseline();
	}
	
	@Override
	protected boolean isPercentChange() {
		return true;
	}

	@Override
	public void initialize( ClientContext client, Layout layout, int additionalCode) {
		super.initialize( client, layout, additionalCode);
		
		setHeaderText( Tags.SentimentCh.getText());
		setTooltip( Tags.chgSent.getText());
		setIdentifier( Tags.FndId1.getText());	
	}
}
