/*
 * Tweet volume score column with id 44002 that colours each cell and describes each tooltip value
 * using seven SVScoreSpectrum bands. The bands have the same bounds as the sentiment score column:
 * above 3, 2, 1, -1, -2 and -3, else extreme negative. applyCellStyle sets white text and the
 * band's background, and formatValue gives the band's description; both stop at the first band
 * matched while labels are non-null.
 */
package jcolumn.socialmarketanalytics;

import feature.socialmarketanalytics.SocialMetrics;

import java.awt.Color;
import java.awt.Component;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Layout;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class TweetVolumeScoreColumn extends SocialMarketAnalyticsColumn {
	public TweetVolumeScoreColumn() {
		super(44002);
	}

	@Override
	protected boolean isRangeDisplayed() {
		  return true; 
	}
	
	@Override
	protected double getPrimaryValue(SocialMetrics metrics) {
		return metrics.getTweetVolumeScore() ;
	}

	@Override
	protected double getSecondaryValue(SocialMetrics metrics) {
		return  metrics.getTweetVolumeScoreBaseline();
	}

	@Override
	protected boolean isPercentChange() {
		return false;
	}

	@Override
	public void initialize( ClientContext client, Layout layout, int additionalCode) {
		super.initialize( client, layout, additionalCode);
		
		setHeaderText( Tags.tweetScore.getText());
		setTooltip( Tags.tweetTip.getText());
		setIdentifier( Tags.FndId2.getText());	
	}
	
	@Override
	protected void applyCellStyle(SocialMetrics metrics, Component c, Layout layout) {
		final boolean containValues = getLabels() != null;
        Column.setForegroundColor(c, Color.white);
		
		double spec =  this.getPrimaryValue(metrics);
		// Each step computes a three-way comparison against the next lower bound, and only 1,
		// strictly above, selects that band.
		int comparison = spec > 3 ? 1 : spec == 3 ? 0 : -1;
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SVScoreSpectrum.EXTREME_POSITIVE.bgColor() );
				if(containValues) return;
			}
			spec =  this.getPrimaryValue(metrics);
			comparison = spec > 2 ? 1 : spec == 2 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SVScoreSpectrum.HIGH_POSITIVE.bgColor());
				if(containValues) return;
			}
			spec =  this.getPrimaryValue(metrics);
			comparison = spec > 1 ? 1 : spec == 1 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SVScoreSpectrum.POSITIVE.bgColor());
				if(containValues) return;
			}
			spec =  this.getPrimaryValue(metrics);
			comparison = spec > -1 ? 1 : spec == -1 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SVScoreSpectrum.NEUTRAL.bgColor());
				if(containValues) return;
			}
			spec =  this.getPrimaryValue(metrics);
			comparison = spec > -2 ? 1 : spec == -2 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SVScoreSpectrum.NEGATIVE.bgColor());
				if(containValues) return;
			}
			spec =  this.getPrimaryValue(metrics);
			comparison = spec > -3 ? 1 : spec == -3 ? 0 : -1;
		}
		
		if(comparison > 0) {
			Column.setBackgroundColor(c, SVScoreSpectrum.HIGH_NEGATIVE.bgColor());
			if(containValues) return;
		}
		
		Column.setBackgroundColor(c, SVScoreSpectrum.EXTREME_NEGATIVE.bgColor());
	}

	@Override
	protected String formatValue( double d ) {
		String S = super.formatValue(d);
		final boolean containValues = getLabels() != null;
		
		int comparison = StringUtils.isValid( d ) ? 1 : 0;
		if(containValues) {
			if(comparison == 0) return S;
			comparison = d > 3 ? 1 : d == 3 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SVScoreSpectrum.EXTREME_POSITIVE.description();
				if(containValues) return S;
			}
			comparison = d > 2 ? 1 : d == 2 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SVScoreSpectrum.HIGH_POSITIVE.description();
				if(containValues) return S;
			}
			comparison = d > 1 ? 1 : d == 1 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SVScoreSpectrum.POSITIVE.description();
				if(containValues) return S;
			}
			comparison = d > -1 ? 1 : d == -1 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SVScoreSpectrum.NEUTRAL.description();
				if(containValues) return S;
			}
			comparison = d > -2 ? 1 : d == -2 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SVScoreSpectrum.NEGATIVE.description();
				if(containValues) return S;
			}
			comparison = d > -3 ? 1 : d == -3 ? 0 : -1;
		}
		
		if(comparison > 0) {
			S = SVScoreSpectrum.HIGH_NEGATIVE.description();
			if(containValues) return S;
		}
		S = SVScoreSpectrum.EXTREME_NEGATIVE.description();
		return S;
	}
}
