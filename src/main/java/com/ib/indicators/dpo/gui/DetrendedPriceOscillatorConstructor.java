/*
 * Settings panel for the detrended price oscillator. configurePlot adds a trend-forward check box
 * to the input line, loadSettings copies the current settings' direction into it, and applyChanges
 * writes the box's value back through resolveValue. A static flag, set to true by the static block
 * when it is still false, is read by DetrendedPriceOscillatorIndicator to decide how much of the
 * label it builds.
 */
package com.ib.indicators.dpo.gui;

import com.ib.indicators.constructed.ConstructedBasePanel;
import com.ib.indicators.dpo.DetrendedPriceOscillatorSettings;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.InputLinePanel;

import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class DetrendedPriceOscillatorConstructor extends
		ConstructedBasePanel<DetrendedPriceOscillatorSettings> {

	private LabelledInput<Boolean> futureControl;
	private static boolean initialized;
	
	static {
		   if (isUninitialized() ) {
			      setInitialized(true);
		}
	}

	@Override
	protected DetrendedPriceOscillatorSettings createDefaultSettings() {
		return new DetrendedPriceOscillatorSettings();
	}

	@Override
	public void applyChanges(ChartPeriod l, boolean handled, AtomicBoolean earlyExit) {
		// handled is the starting value given to resolveValue, together with the box value, the
		// stored direction and earlyExit; whatever resolveValue returns becomes the new trend
		// direction.
		boolean result = handled, lastVal = isUninitialized();
		result = resolveValue( futureControl.getValue(), result, Boolean.valueOf(getCurrentSettings().getTrendDirection()), earlyExit );
		getCurrentSettings().setTrendDirection(result);
		if ( !StringUtils.isPrimary() ) {setInitialized(!lastVal);}
	}

	@Override
	public void loadSettings(ChartPeriod l, IndicatorSettingsView handler) {
		super.loadSettings( l, handler );
		// Runs after super.loadSettings, so the box shows the direction of the settings that are
		// current once the base load is done.
		futureControl.setValue( Boolean.valueOf( getCurrentSettings().getTrendDirection() ) );
	}

	@Override
	protected void configurePlot(IndicatorSettingsView handler, InputLinePanel rend, int bodyWidth) {	
		super.configurePlot(handler, rend, bodyWidth); 
		// Same fixed width of 20 as the standard deviation panel.
		rend.setWidth( 20 );
		// futureControl exists only after this call, so applyChanges and loadSettings must run
		// after configurePlot.
		futureControl = rend.getBuilder().addCheckBox(Tags.TREND_FORWARD.getText());
	}

	public static void setInitialized(boolean initialized) {
		DetrendedPriceOscillatorConstructor.initialized = initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Plain negation of isInitialized, used by the static block and by the indicator's label code.
	 */
	public static boolean isUninitialized() {
		if ( isInitialized() ) {
			return false;
		}
		return true;
	}

}
