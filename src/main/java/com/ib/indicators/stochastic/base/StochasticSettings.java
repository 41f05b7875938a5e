/*
 * Holds the stochastic observation period (default 14) and moves it to and from a ChartPeriod
 * under the key "observationPeriod". The no-argument constructor passes null to load, so what it
 * gets is whatever SeriesUtils.getIntSetting yields for a null ChartPeriod.
 */
package com.ib.indicators.stochastic.base;

import com.ib.indicators.Indicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

public class StochasticSettings implements Indicator {
	public static final String observationPeriodKey = "observationPeriod";
	public static final int DEFAULT_OBSERVATION_PERIOD = 14;

	private int observationPeriod = DEFAULT_OBSERVATION_PERIOD;

	public int getObservationPeriod() {
		return observationPeriod;
	}

	public void setObservationPeriod(int value) {
		observationPeriod = value;
	}

	public StochasticSettings() {
		this(null);
	}

	public StochasticSettings(ChartPeriod mgr) {
		load(mgr);
	}

	@Override
	public void load(ChartPeriod mgr) {
		observationPeriod = SeriesUtils.getIntSetting(mgr, observationPeriodKey, DEFAULT_OBSERVATION_PERIOD);
	}

	@Override
	public void save(ChartPeriod mgr) {
		// Writes under the same key load reads, so save and load round-trip. A null mgr throws
		// NullPointerException here.
		mgr.setInt(observationPeriodKey, observationPeriod);
	}
}
