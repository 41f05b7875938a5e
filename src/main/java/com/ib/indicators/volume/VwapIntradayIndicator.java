/*
 * VWAP settings that add an intraday switch, default true, stored under INTRADAY_KEY beside the
 * inherited period and standard deviation settings.
 */
package com.ib.indicators.volume;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

public class VwapIntradayIndicator extends VwapBaseIndicator {
	public static final String INTRADAY_KEY = "vwap_intraday";
	private static final boolean DEFAULT_INTRADAY = true;
	private static final int DEFAULT_PERIOD2 = 100;
	private static final double DEFAULT_MULTIPLIER = 2.00;
	
	public boolean isIntraday() {
		return this.intraday;
	}
	
	public void setIntraday(boolean intraday){
		this.intraday = intraday;
	}
	
	private boolean intraday;
	
	public VwapIntradayIndicator(){
		this(null);
	}
	
	public VwapIntradayIndicator(ChartPeriod settings){
		super(settings);
	}
	
	@Override
	public void load(ChartPeriod settings){
		super.load(settings);
		
		this.setStdevMultiplier(SeriesUtils.getDoubleSetting(settings, "stdev_multiplier", DEFAULT_MULTIPLIER));
		// Runs after super.load, so an absent period becomes 100 here rather than the base default
		// of 1; the multiplier defaults to 2.0.
		this.setPeriod(SeriesUtils.getIntSetting(settings, PERIOD_KEY, DEFAULT_PERIOD2));
		
		this.intraday = SeriesUtils.getBoolSetting(settings, INTRADAY_KEY, DEFAULT_INTRADAY);
	}
	
	@Override
	public void save(ChartPeriod settings){
		super.save(settings);
		
		// super.save writes the inherited settings before the intraday flag is added.
		settings.put(INTRADAY_KEY, this.intraday);
	}
}
