/*
 * TRIX settings editor built on `EdtTask`, with 15 passed to its constructor. It keeps the base
 * loading behaviour and turns off the view's output options.
 */
package com.ib.indicators.trix;

import com.ib.indicators.BandOutputs;
import com.ib.support.gui.EdtTask;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

/**
 * The Trix Settings panel implementation.
 * **/
public class TrixSettings extends EdtTask<BandOutputs> {
	public TrixSettings(){
		super(15);
	}

	@Override
	public void initOutputs(IndicatorSettingsView ah) {
		super.initOutputs(ah);
		// Disabled after `super.initOutputs`, so the base setup runs first and cannot undo it.
		ah.getOutputOptions().setEnabled(false);
	}

	@Override
	public void loadSettings(ChartPeriod period, IndicatorSettingsView ah) {
		super.loadSettings(period, ah);
	}
}
