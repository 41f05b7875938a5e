/*
 * Tweet volume score change column with id 44003: the cell shows the change, and the tooltip adds
 * the change baseline on a second line under the percent-change label. initialize sets the header,
 * tooltip and identifier texts after the base setup.
 */
package jcolumn.socialmarketanalytics;

import feature.socialmarketanalytics.SocialMetrics;

import jclient.ClientContext;

import jcolumn.Layout;

import trader.common.tag.Tags;

public class TweetVolumeScoreChangeColumn extends SocialMarketAnalyticsColumn {
	public TweetVolumeScoreChangeColumn() {
		super(44003);
	}

	@Override
	protected boolean isRangeDisplayed() {
		 return true;
	}
	
	@Override
	protected double getPrimaryValue(SocialMetrics metrics) {
		return metrics.getTweetVolumeScoreChange() ;
	}

	@Override
	protected double getSecondaryValue(SocialMetrics metrics) {
		return  metrics.getTweetVolumeScoreChangeBaseline();
	}

	@Override
	protected boolean isPercentChange() {
		return true;
	}

	@Override
	public void initialize( ClientContext client, Layout layout, int additionalCode) {
		super.initialize( client, layout, additionalCode);
		
		setHeaderText( Tags.tweetCh.getText());
		setTooltip( Tags.tweetChTip.getText());
		setIdentifier( Tags.FdId3.getText());	
	}
}
