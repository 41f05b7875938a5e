/*
 * Turns an RSI series into a stochastic RSI. Each bar's RSI value goes into a rolling buffer that
 * holds `period` values. Once the buffer is full, the result is (rsi - min) / (max - min) over the
 * buffer, rounded to `decimals`. `update` calls `calculate` and stores only values that pass
 * `SeriesUtils.maxWindow`; `Double.MAX_VALUE` is returned when there is no value. Bar times decide
 * whether a value is appended, replaces the last entry, or forces a rebuild from bar 0.
 */
package com.ib.indicators.stochastic.rsi;

import com.ib.indicators.IndicatorValues;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.indicators.rsi.RsiCalculator;
import com.ib.indicators.rsi.RsiDefinition;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StochasticRsiIndicator extends BasicAlgorithm<IndicatorValues> {

	private final static Logger log = LogManager.getLogger(StochasticRsiIndicator.class);

	private RsiCalculator rsi = new RsiCalculator();

	private Deque<Double> buffer = new LinkedList<>();

	/**
	 * Time of the bar last appended to the buffer. `reset` sets it to 0, so the first bar with a
	 * later time is appended.
	 */
	private long lastTime;

	/**
	 * Stays `Integer.MIN_VALUE` until `setDecimals` runs. The same value is passed to the inner
	 * RSI in `initIndicator`.
	 */
	private int decimals = Integer.MIN_VALUE;

	@Override
	public void setDecimals(int d) {
		this.decimals = d;
		rsi.setDecimals(this.decimals);
	}

	@Override
	public int update(int i) {

		double v = calculate(i);

		if (SeriesUtils.maxWindow(v))
			return storeOutput(i, v);

		return -1;
	}

	@Override
	public double calculate(int i) {

		double rVal = rsi.calculate(i);
		double value = Double.MAX_VALUE;

		log.trace("Stochastic RSI on [{}]", i);

		if (SeriesUtils.maxWindow(rVal)) {

			long time = getInput().timeAt(i);

			// After `reset` clears the buffer and the RSI, bars 0..i-1 are recalculated in order
			// so the buffer is refilled before bar i is added.
			if (time < lastTime) {
				// time went backwards: rebuild the buffer from the first bar
				reset();
				for (int j = 0; j < i; j++) {
					calculate(j);
				}
			} else if (time == lastTime) {
				// same bar again: its previous value is replaced
				buffer.removeLast();
			}

			// Trims the buffer to period - 1 entries so it never exceeds the period after the add.
			// With period 3: [a,b,c] drops a, then adds d, giving [b,c,d].
			while (buffer.size() >= getSettings().getPeriod())
				buffer.poll();

			buffer.add(rVal);
			log.trace("Stochastic RSI on [{}] added value {} with time: [{}] to buffer", i, rVal, time);
			lastTime = time;

			if (buffer.size() == getSettings().getPeriod()) {
				double min = Collections.min(buffer);
				double max = Collections.max(buffer);

				double nominator = SeriesUtils.spread(max, min);
				// The denominator is 0 when the buffered RSI values are all equal. The division is
				// then skipped and the value stays `Double.MAX_VALUE`.
				double denominator = SeriesUtils.round(SeriesUtils.round(nominator, decimals), decimals);

				if (denominator != 0.0)
					value = SeriesUtils.round(SeriesUtils.round(rVal - min, decimals) / denominator, decimals);
			}
		}

		log.trace("Stochastic RSI on [{}]={}", i, value);

		return value;
	}

	@Override
	public void reset() {

		super.reset();

		rsi.reset();
		buffer.clear();

		lastTime = 0;
	}

	@Override
	protected void initIndicator(IndicatorValues k, Series[] ps, IndexedSeries[] ns) {

		rsi.initialize(new RsiDefinition(k.getPeriod()), ps, ns);
		rsi.setDecimals(decimals);
	}

	@Override
	protected IndicatorValues createValues(ChartPeriod chartPeriod) {

		return new IndicatorValues(chartPeriod);
	}

	@Override
	public int warmupPeriod() {
		// The RSI needs its own warmup, then period - 1 more bars to fill the buffer. With an RSI
		// warmup of 14 and a period of 14, this gives 27.
		return rsi.warmupPeriod() + getSettings().getPeriod() - 1;
	}
}
