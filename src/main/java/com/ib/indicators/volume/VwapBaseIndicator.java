/*
 * VWAP settings on top of the standard deviation channel settings: a period and a standard
 * deviation switch, loaded from and saved to a ChartPeriod under their keys. It also holds a
 * static mode read by the band indicator and the deviation conditions through getMode or
 * getModeCode.
 */
package com.ib.indicators.volume;

import com.ib.indicators.regression.StdevChannelSettings;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

public class VwapBaseIndicator extends StdevChannelSettings {
	public static final String PERIOD_KEY = "vwap_period";
	private static final int DEFAULT_PERIOD = 1;
	private static final String STD_DEV_KEY = "use_standard_dev";
	
	public int getPeriod() {
		return this.period;
	}
	
	public boolean isUseStandardDev() {
		return this.useStandardDev;
	}
	
	public void setPeriod(int period){
		this.period = period;
	}
	
	public void setUseStandardDev(boolean useStandardDev){
		this.useStandardDev = useStandardDev;
	}
	
	private int period;
	private boolean useStandardDev;
	
	public VwapBaseIndicator(){
		this(null);
	}
	
	public VwapBaseIndicator(ChartPeriod settings){
		super(settings);
	}
	
	@Override
	public void load(ChartPeriod settings){
		super.load(settings);
		
		// Missing settings fall back to period 1 and no standard deviation; subclasses that load
		// after this can override them.
		this.period = SeriesUtils.getIntSetting(settings, PERIOD_KEY, DEFAULT_PERIOD);
		this.useStandardDev = SeriesUtils.getBoolSetting(settings, STD_DEV_KEY, false);
	}
	
	@Override
	public void save(ChartPeriod settings) {
		super.save(settings);
		
		settings.put(PERIOD_KEY, this.period);
		settings.put(STD_DEV_KEY, this.useStandardDev);
	}
	
	
	private static int mode;
	static {
		// At class load the mode is 0, so this sets it to 92 and getModeCode returns 0 until
		// setMode(0) is called.
		if(getMode() == 0){
			setMode(92);
		}
	}
	
	public static void setMode(int mode) {
		VwapBaseIndicator.mode = mode;
	}
	
	public static int getMode() {
		return mode;
	}
	
	/**
	 * Returns 106 while the mode is unset, otherwise 0.
	 */
	public static int getModeCode(){
		if(getMode() == 0){
			return 106;
		}else{
			return 0;
		}
	}
}
