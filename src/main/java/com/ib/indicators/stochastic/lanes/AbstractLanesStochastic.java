/*
 * Shared base for the Lane stochastic calculators. It owns the settings, one StochasticCalculator,
 * and the input and output arrays that subclasses store in configure through setInputsAndOutputs.
 * recalculate and refresh then invalidate or update every stored output. Subclasses fix the
 * smoothing length at DEFAULT_SMOOTHING_PERIOD and decide how the core's output is wired.
 */
package com.ib.indicators.stochastic.lanes;

import com.ib.indicators.stochastic.base.StochasticCalculator;
import com.ib.indicators.stochastic.base.StochasticSettings;
import com.ib.support.indicator.IndexedSeries;
import solleza.indicator.IndicatorDescriptor;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

/**
 * Abstract base to provide common functionality to all the Lane stochastic variants.
 */
public abstract class AbstractLanesStochastic implements WindowedIndicator<StochasticSettings> {
	public static final int DEFAULT_SMOOTHING_PERIOD = 3;

	protected static final String K_LABEL = "%K";
	protected static final String D_LABEL = "%D";

	protected final StochasticSettings settings = new StochasticSettings();

	protected final StochasticCalculator		stochasticCore = new StochasticCalculator();

	/**
	 * Null until setInputsAndOutputs runs, so recalculate or refresh called before configure throw
	 * NullPointerException in their loops.
	 */
	protected Series[] inputs;
	protected IndexedSeries[] outputs;

	@Override
	public StochasticSettings getSettings() {
		return settings;
	}

	@Override
	public void reset() {
		// Clears the core's high/low scratch state. Subclasses with a smoother extend this.
		stochasticCore.reset();
	}

	private IndicatorDescriptor descriptor;

	@Override
	public IndicatorDescriptor getDescriptor() {
		// Created on first request and then reused.
		if (descriptor == null)
			descriptor = IndicatorDescriptor.createDefault();

		return descriptor;
	}

	@Override
	public Series[] getInputs() {
		return inputs;
	}

	@Override
	public IndexedSeries[] getOutputs() {
		return outputs;
	}

	public void setInputsAndOutputs(Series[] inputs, IndexedSeries[] outputs) {
		this.inputs = inputs;
		this.outputs = outputs;
	}

	@Override
	public int getSkipBars() {
		return 0;
	}

	@Override
	public void destroy() { }

	@Override
	public void recalculate() {
		for (IndexedSeries dest : getOutputs()) {
			dest.invalidate();
		}
	}

	@Override
	public void refresh() {
		for (IndexedSeries dest : getOutputs()) {
			dest.update();
		}
	}
}
