/*
 * For each bar from index 1, the price change and its absolute value go into two child series.
 * Each series is smoothed by its own two-EMA `TsiDoubleSmoother`, and TSI is 100 × smoothed change
 * / smoothed absolute change. `update` stores the TSI and passes the stored index to the signal
 * moving average, which writes output series 1. It then records TSI minus signal in a "diff" child
 * series that `diffAt` reads. `initIndicator` must run first to create these series and smoothers.
 */
package com.ib.indicators.tsi;

import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.indicators.ma.MovingAvgBase;
import com.ib.indicators.ma.MovingAvgType;
import com.ib.support.indicator.CalcContext;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Calculates the True Strength Index: the double smoothed price change over the
 * double smoothed absolute price change, plus a signal line and the difference
 * between the TSI and the signal.
 */
public class TsiCalculator extends BasicAlgorithm<TsiParameters> {

	private IndexedSeries pc;

	private IndexedSeries pcAbsolute;

	private TsiDoubleSmoother smoothedPc;

	private TsiDoubleSmoother smoothedAbs;

	private MovingAvgBase signalSmoother;

	private IndexedSeries diffOutput;

	@Override
	public double calculate(int index) {

		double result = Double.MAX_VALUE;

		// Bar 0 has no previous price, so it yields `Double.MAX_VALUE`.
		if (index > 0) {
			double rawPC = getInput().valueAt(index) - getInput().valueAt(index - 1);

			storeValue(pc, index, rawPC);
			// The index returned from storing the absolute change is passed to both smoothers, so
			// the numerator is looked up at that index too.
			int smoothedIndex = storeValue(pcAbsolute, index, Math.abs(rawPC));
			double smoothedNumerator = TsiDoubleSmoother.valueOf(smoothedPc, smoothedIndex);
			double smoothedDenominator = TsiDoubleSmoother.valueOf(smoothedAbs, smoothedIndex);

			// Example: a smoothed change of 0.5 over a smoothed absolute change of 2.0 gives 25.0.
			if (SeriesUtils.maxWindow(smoothedNumerator, smoothedDenominator))
				result = (smoothedNumerator / smoothedDenominator * 100d);
		}
		return result;
	}

	@Override
	public int update(int index) {

		int result = -1;
		double value = calculate(index);

		if (SeriesUtils.maxWindow(value)) {
			result = storeOutput(index, value);
			// The signal is updated only after the TSI was stored at a non-negative index.
			if (SeriesUtils.allNonNegative(result)) {
				int signalIndex = signalSmoother.update(result);
				double diff = SeriesUtils.sub(getOutput().valueAt(result), signalSmoother.getOutput().valueAt(signalIndex));
				// The difference is stored at the bar index, while the signal value is read at the
				// index its smoother returned.
				storeValue(diffOutput, index, diff);
			}
		}
		return result;
	}

	@Override
	protected void initIndicator(TsiParameters settings, Series[] inputs, IndexedSeries[] outputs) {

		pc = outputs[0].createChild("PC");
		pcAbsolute = outputs[0].createChild("PC_Absolute");
		smoothedPc = new TsiDoubleSmoother(this, pc, settings);
		smoothedAbs = new TsiDoubleSmoother(this, pcAbsolute, settings);

		MovingAvgType smootherType = MovingAvgType.fromId(settings.getSmootherMethodId());
		signalSmoother = smootherType.createIndicator(getContext(), getOutputSeries(1),
		                                getOutputSeries(0), settings.getSignalSmoothing());
		diffOutput = getOutputSeries(0).createChild("diff");
	}

	@Override
	protected TsiParameters createValues(ChartPeriod cp) {

		return new TsiParameters(cp);
	}

	@Override
	public int warmupPeriod() {

		// With the defaults, 25 + 13 + 7 gives 45 bars.
		return getSettings().getFirstSmoothing() + getSettings().getSecondSmoothing() + getSettings().getSignalSmoothing();
	}

	@Override
	public void reset() {

		super.reset();
		signalSmoother.reset();
	}

	public double diffAt(int index) {

		return diffOutput.valueAt(index);
	}

	/**
	 * Both accessors return the same context. `TsiDoubleSmoother` builds its two EMAs from them.
	 */
	static CalcContext contextForPc(TsiCalculator calc) {

		return calc.getContext();
	}

	static CalcContext contextForAbs(TsiCalculator calc) {

		return calc.getContext();
	}
}
