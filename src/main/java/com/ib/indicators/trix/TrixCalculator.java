/*
 * Each bar's price goes through its natural log into a "log" child series. Three EMAs then run in
 * sequence, each reading the previous one's output series. TRIX is computed from the last two
 * values of the third EMA. `initIndicator` must run before `calculate`, since it creates
 * `logOutput` and connects the chain. Each EMA update returns an index, and the chain stops once
 * an index is negative.
 */
package com.ib.indicators.trix;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.indicators.ema.EmaCalculator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * TRIX Indicator implementation.
 *
 * The logarithm of the input is smoothed by three chained EMAs; the result is
 * the negated difference of the previous and the current triple EMA value,
 * multiplied by 10000.
 * **/
public class TrixCalculator extends BasicAlgorithm<BandOutputs>{

	/**
	 * All three EMAs share this algorithm's context. Their inputs and outputs are wired in
	 * `initIndicator`.
	 */
	private final EmaCalculator[] emas = new EmaCalculator[] { new
			EmaCalculator(getContext()),
			new EmaCalculator(getContext()), new EmaCalculator(getContext())};

	private IndexedSeries logOutput;

	private final IndexedSeries getEma3Output(){
		return emas[2].getOutput();
	}

	@Override
	public void initIndicator(BandOutputs k, Series[] inputs, IndexedSeries[] outputs){
		IndexedSeries in = logOutput = getOutput().createChild("log");
		// `in` starts as the log series, and each EMA's output becomes the next EMA's input.
		// `emas[0]` reads the logs, and `emas[2]`'s output is what `getEma3Output` returns.
		for(int i = 0; i !=emas.length; i++){
			IndexedSeries out = getOutput().createChild("ema[" + i + "]output");
			emas[i].connect(in, out, k.getPeriod());

			in = out;
		}
	}

	@Override
	protected BandOutputs createValues(ChartPeriod chartPeriod){
		return new BandOutputs(chartPeriod);
	}

	/**
	 * Sums the warmup periods of `emas[0]` through `emas[iter]` inclusive. `warmupPeriod` passes 2
	 * to cover all three.
	 */
	private int sumLookback(int iter){
		int lb = 0;
		for (int i = 0; i <= iter; i++) {
			lb = lb + emas[i].warmupPeriod();
		}
		return lb;
	}

	@Override
	public int warmupPeriod(){
		return sumLookback(2);
	}

	@Override
	public double calculate(int index){
		double value = Double.MAX_VALUE;
		int lastNonNegativeIndex = index;
		double currentInputValue = getInput().priceAt(index);
		double logValue = SeriesUtils.maxWindow(currentInputValue) ? Math.log(currentInputValue) : Double.MAX_VALUE;

		// The log must be stored at this index before the EMAs update, because `emas[0]` reads it.
		logOutput.put(false, index, logValue);
		for(int i = 0; i < emas.length; i++){
			if (lastNonNegativeIndex < 0)
				break;
			lastNonNegativeIndex = emas[i].update(lastNonNegativeIndex);
		}
		// Requires an index above 0 because the previous value at index - 1 is read. Example:
		// third-EMA values of 4.6052 then 4.6053 give div = -0.0001, so value = 1.0.
		if(lastNonNegativeIndex>0){
			// scaled by 10^4
			double div = getEma3Output().valueAt(lastNonNegativeIndex-1) - getEma3Output().valueAt(lastNonNegativeIndex);
			value = -(div *Math.pow(10,4));
		}
		return value;
	}
}
