/*
 * Sentiment score column with id 44000 that colours each cell and describes each tooltip value
 * using the same seven SScoreSpectrum bands, from EXTREME_POSITIVE above 3 down to
 * EXTREME_NEGATIVE at or below -3. applyCellStyle sets white text and a band background, and
 * formatValue returns the band's description. While the shared labels array is non-null, both test
 * the bands from the top and return at the first match.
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

public class SocialSentimentScoreColumn extends SocialMarketAnalyticsColumn {
  

	public SocialSentimentScoreColumn() {
		super( 44000);
	}

	@Override
	protected boolean isRangeDisplayed() {
		  return true; 
	}
	
	@Override
	protected double getPrimaryValue(SocialMetrics metrics) {
		return metrics.getSentimentScore();
	}

	@Override
	protected double getSecondaryValue(SocialMetrics metrics) {
		return metrics.getSentimentScoreBaseline();
	}

	@Override
	protected boolean isPercentChange() {
		return false;
		 	
	}
	
	@Override
	public void initialize(final ClientContext m_client, final Layout layout, final int columnId) {
		super.initialize( m_client, layout, columnId);
		
		setHeaderText( Tags.SentimentSc.getText());
		setTooltip( Tags.SocialSentimentScToolTip.getText());
		setIdentifier( Tags.FndId.getText());
		
		// When StringUtils.getFlag() is false, initializing this column replaces the labels array
		// shared by every social column with a new non-null one, which keeps the labelled paths
		// on.
		if(!StringUtils.getFlag()) {
			setLabels(new String[5]);
		}
    }
	
	@Override
	protected void applyCellStyle(SocialMetrics metrics, Component c, Layout layout) {
		final boolean containValues = getLabels() != null;
        Column.setForegroundColor(c, Color.white);
		
		double spec = getPrimaryValue(metrics);
		// Each step computes a three-way comparison against the next lower bound, and only a
		// result of 1, strictly above, selects that band.
		int comparison = spec > 3 ? 1 : spec == 3 ? 0 : -1;
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SScoreSpectrum.EXTREME_POSITIVE.bgColor() );
				if(containValues) return;
			}
			spec = getPrimaryValue(metrics);
			comparison = spec > 2 ? 1 : spec == 2 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SScoreSpectrum.HIGH_POSITIVE.bgColor());
				if(containValues) return;
			}
			spec = getPrimaryValue(metrics);
			comparison = spec > 1 ? 1 : spec == 1 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SScoreSpectrum.POSITIVE.bgColor());
				if(containValues) return;
			}
			spec = getPrimaryValue(metrics);
			comparison = spec > -1 ? 1 : spec == -1 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SScoreSpectrum.NEUTRAL.bgColor());
				if(containValues) return;
			}
			spec = getPrimaryValue(metrics);
			comparison = spec > -2 ? 1 : spec == -2 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				Column.setBackgroundColor(c, SScoreSpectrum.NEGATIVE.bgColor());
				if(containValues) return;
			}
			spec = getPrimaryValue(metrics);
			comparison = spec > -3 ? 1 : spec == -3 ? 0 : -1;
		}
		
		if(comparison > 0) {
			Column.setBackgroundColor(c, SScoreSpectrum.HIGH_NEGATIVE.bgColor());
			if(containValues) return;
		}
		Column.setBackgroundColor(c, SScoreSpectrum.EXTREME_NEGATIVE.bgColor());
	}

	@Override
	protected String formatValue( double d  ) {
		String S = super.formatValue(d);
		final boolean containValues = getLabels() != null;
		
		int comparison = StringUtils.isValid( d ) ? 1 : 0;
		if(containValues) {
			if(comparison == 0) return S;
			comparison = d > 3 ? 1 : d == 3 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SScoreSpectrum.EXTREME_POSITIVE.description();
				if(containValues) return S;
			}
			comparison = d > 2 ? 1 : d == 2 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SScoreSpectrum.HIGH_POSITIVE.description();
				if(containValues) return S;
			}
			comparison = d > 1 ? 1 : d == 1 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SScoreSpectrum.POSITIVE.description();
				if(containValues) return S;
			}
			comparison = d > -1 ? 1 : d == -1 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SScoreSpectrum.NEUTRAL.description();
				if(containValues) return S;
			}
			comparison = d > -2 ? 1 : d == -2 ? 0 : -1;
		}
		
		if(containValues) {
			if(comparison > 0) {
				S = SScoreSpectrum.NEGATIVE.description();
				if(containValues) return S;
			}
			comparison = d > -3 ? 1 : d == -3 ? 0 : -1;
		}
		
		if(comparison > 0) {
			S = SScoreSpectrum.HIGH_NEGATIVE.description();
			if(containValues) return S;
		}
		S = SScoreSpectrum.EXTREME_NEGATIVE.description();
		return S;
	}
}
