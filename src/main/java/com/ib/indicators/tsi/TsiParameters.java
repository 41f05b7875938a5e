/*
 * Holds the TSI settings: two EMA lengths, a signal length and the signal smoother's method id.
 * `load` and `save` move them to and from a `ChartPeriod` under fixed keys. Both constructors call
 * `load`; the no-arg constructor passes null. Integers fall back through
 * `SeriesUtils.getIntSetting` to 25/13/7. The method id falls back to `MovingAvgType.Defaults`.
 */
package com.ib.indicators.tsi;

import com.ib.indicators.Indicator;
import com.ib.indicators.ma.MovingAvgType;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

/**
 * Stores the configurable smoothing settings for the True Strength Index,
 * with defaults of 25/13/7.
 */
public class TsiParameters implements Indicator {


	public static final String FIRST_SMOOTHING_KEY = "firstSmoothing";
	public static final int DEFAULT_FIRST_SMOOTHING = 25;

	public static final String SECOND_SMOOTHING_KEY = "secondSmoothing";
	public static final int DEFAULT_SECOND_SMOOTHING = 13;

	public static final String SIGNAL_SMOOTHING_KEY = "signalSmoothing";
	public static final String SMOOTHER_METHOD_KEY = "smootherMethodId";
	public static final int DEFAULT_SIGNAL_SMOOTHING = 7;

	/**
	 * These initial values are overwritten by `load`, which every constructor calls.
	 */
	private int firstSmoothing = DEFAULT_FIRST_SMOOTHING;
	private int secondSmoothing = DEFAULT_SECOND_SMOOTHING;
	private int signalSmoothing = DEFAULT_SIGNAL_SMOOTHING;
	/**
	 * Has no initializer; only `load` or the setter assigns it.
	 */
	private String smootherMethodId;

	public int getFirstSmoothing() {

		return firstSmoothing;
	}

	public int getSecondSmoothing() {

		return secondSmoothing;
	}

	public int getSignalSmoothing() {

		return signalSmoothing;
	}

	public String getSmootherMethodId() {

		return smootherMethodId;
	}

	public void setFirstSmoothing(int value) {

		firstSmoothing = value;
	}

	public void setSecondSmoothing(int value) {

		secondSmoothing = value;
	}

	public void setSignalSmoothing(int value) {

		signalSmoothing = value;
	}

	public void setSmootherMethodId(String methodId) {

		smootherMethodId = methodId;
	}

	public TsiParameters() {

		this(null);
	}

	public TsiParameters(ChartPeriod period) {

		load(period);
	}

	@Override
	public void load(ChartPeriod period) {

		firstSmoothing = SeriesUtils.getIntSetting(period, FIRST_SMOOTHING_KEY, DEFAULT_FIRST_SMOOTHING);
		secondSmoothing = SeriesUtils.getIntSetting(period, SECOND_SMOOTHING_KEY, DEFAULT_SECOND_SMOOTHING);
		signalSmoothing = SeriesUtils.getIntSetting(period, SIGNAL_SMOOTHING_KEY, DEFAULT_SIGNAL_SMOOTHING);
		// A null period or a missing key gives the default moving-average id; otherwise the stored
		// string is used.
		String methodId = (period == null) ? MovingAvgType.Defaults.getId() : (period.containsKey(
		    SMOOTHER_METHOD_KEY) ? period.getString(SMOOTHER_METHOD_KEY) : MovingAvgType.Defaults.getId());

		smootherMethodId = methodId;
	}

	@Override
	public void save(ChartPeriod period) {

		// Writes all four keys. Unlike `load`, this needs a non-null period.
		period.setInt(FIRST_SMOOTHING_KEY, firstSmoothing);
		period.setInt(SECOND_SMOOTHING_KEY, secondSmoothing);
		period.setInt(SIGNAL_SMOOTHING_KEY, signalSmoothing);
		period.setString(SMOOTHER_METHOD_KEY, smootherMethodId);
	}
}
