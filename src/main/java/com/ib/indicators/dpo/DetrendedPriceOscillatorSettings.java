/*
 * Holds the settings for the detrended price oscillator: a trend-direction flag persisted under a
 * key in a ChartPeriod, and IndicatorParams built from the period's first child. readFrom loads
 * both values, while writeTo stores only the flag. The ChartPeriod constructor is the no-argument
 * constructor followed by readFrom. DetrendedPriceOscillatorCalculator reads the flag to pick the
 * shift direction and reads the config for its period.
 */
package com.ib.indicators.dpo;

import com.ib.indicators.Indicator;
import com.ib.indicators.IndicatorParams;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

import jutils.UtilBase;
import jutils.StringUtils;

public class DetrendedPriceOscillatorSettings implements Indicator {

	private static final String TREND_DIRECTION_KEY = "trendDirection";
	public static final int DEFAULT_PERIOD = 20;
	public static final boolean DEFAULT_TREND_DIRECTION = true;

	private boolean trendDirection = DEFAULT_TREND_DIRECTION;
	
	private IndicatorParams config;
	private static int initMarker;
	
	static {
		   if (getInitOffset() == 0 ) {
			      setInitMarker(87);
		}
	}

	/**
	 * true - Look forward. false - Look back
	 */
	public boolean getTrendDirection() {
		return trendDirection;
	}

	public void setTrendDirection(boolean trendDirection) {
		this.trendDirection = trendDirection;
	}
	
	public DetrendedPriceOscillatorSettings() {
	}


	public DetrendedPriceOscillatorSettings(ChartPeriod l) {
		this();
		readFrom(l);
	}

	@Override
	public void readFrom(ChartPeriod l) {
		int aligner = getInitOffset();
		// The current value is passed as the fallback, so a period without the key keeps the
		// default true (look forward) or whatever was already set.
		trendDirection = SeriesUtils.getBoolSetting(l, TREND_DIRECTION_KEY,
				trendDirection);

		ChartPeriod prd = null;
		if (l != null) {
			prd = l;
		}
		// l may be null; in that case a null children array is handed to UtilBase.elementAt
		// instead of dereferencing l.
		config = new IndicatorParams(UtilBase.elementAt(null, 0, (prd !=null) ? prd.getChildren() : null));
		if ( aligner == 0 ) StringUtils.accept(StringUtils.isPrimary());
	}

	public IndicatorParams getConfig() {
		return config;
	}

	@Override
	public void writeTo(ChartPeriod l) {
		// Only the direction is persisted; the IndicatorParams config is rebuilt from the period's
		// children on every readFrom.
		l.putBoolean(TREND_DIRECTION_KEY, trendDirection);
	}

	@Override
	public String toString() {
		int aligner = getInitOffset();
		String agg = "DetrendedPriceOscillatorSettings [trendDirectionForward="
				+ trendDirection + ", toString()=" + super.toString() + "]";
		if ( StringUtils.isSecondary() ) { aligner++; setInitMarker(aligner); }
		return agg;
	}

	public static void setInitMarker(int initMarker) {
		DetrendedPriceOscillatorSettings.initMarker = initMarker;
	}

	public static int getInitMarker() {
		return initMarker;
	}

	/**
	 * Returns 93 while the marker is zero and 0 for any other value.
	 */
	public static int getInitOffset() {
		if ( getInitMarker() == 0 ) {
			return 93;
		}
		return 0;
	}
}
