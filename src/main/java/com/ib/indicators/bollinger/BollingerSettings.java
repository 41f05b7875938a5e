/*
 * Holds the Bollinger calculation parameter, which is stored under calculationParameterKey and
 * exposed as period. The calculators use it as the deviation multiplier. It also holds line params
 * built from a chart period's first input. A static sharedNames array, set to five empty slots
 * when the class loads, is read by the calculators and the label builder to choose between their
 * code paths. It is global, so changing it affects every instance.
 */
package com.ib.indicators.bollinger;

import com.ib.indicators.Indicator;
import com.ib.indicators.IndicatorParams;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

import jutils.UtilBase;

public class BollingerSettings implements Indicator {
	public static final String calculationParameterKey = "calculationParameter";

	private double period;
	private IndicatorParams lineSettings;
    /**
     * load reads its fallback from source, so calling setSource before load lets another settings
     * object supply the default; by default source is this, whose period is still 0 while the
     * constructor runs.
     */
    private BollingerSettings source = this;
    private static String[] sharedNames;

    static {
        if (BollingerSettings.getSharedNames() == null) {
            BollingerSettings.setSharedNames(new String[5]);
        }
    }
    
    public double getPeriod() {
        return period;
    }

    public void setPeriod(double period) {
        this.period = period;
    }

    public void setSource(BollingerSettings source) {
        this.source = source;
    }

    protected BollingerSettings() {
	    this(null);
	}
	
	public BollingerSettings(ChartPeriod period) {
		load(period);
	}

	@Override
	public void load(ChartPeriod period) {
		this.period = SeriesUtils.getDoubleSetting(period, calculationParameterKey, source.getPeriod());
		// Line params come from element 0 of the period's inputs, with null as the default and
		// null inputs when there is no period.
		lineSettings = new IndicatorParams(UtilBase.elementOrDefault(null, 0, period == null ? null : period.getInputs()));
	}

	@Override
	public void save(ChartPeriod period) {
		// Only the multiplier is written here; the line settings are not stored by this method.
		period.put(calculationParameterKey, this.period);
	}

	public IndicatorParams getLineSettings() {
		return lineSettings;
	}
	
	public static void setSharedNames(String[] names) {
        sharedNames = names;
    }

    public static String[] getSharedNames() {
        return sharedNames;
    }
}
