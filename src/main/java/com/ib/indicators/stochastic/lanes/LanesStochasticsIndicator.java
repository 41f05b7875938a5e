/*
 * Registers the Lane stochastic as a built-in oscillator. It declares two line outputs, %D drawn
 * first and %K second, and supplies a settings panel with two fixed averaging fields. The title is
 * built from the loaded observation period. LanesSlowStochastic is named as the calculator class.
 */
package com.ib.indicators.stochastic.lanes;

import com.ib.indicators.basic.OscillatorIndicator;
import com.ib.indicators.stochastic.base.StochasticSettings;
import com.ib.indicators.stochastic.base.StochasticSettingsPanel;
import com.ib.support.ib.BuiltInIndicatorSource;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;

import ji18n.Language;

public class LanesStochasticsIndicator extends OscillatorIndicator<StochasticSettings> implements BuiltInIndicatorSource {
	private static final String NAME = "Lanes_Stochastics";

	@Override
	public OutputDescriptor[] getOutputDescriptors() {
		return new OutputDescriptor[] { 
			new OutputDescriptor("%D").setRenderOrder(1).setOutputType(OutputType.LINE),
			new OutputDescriptor("%K").setRenderOrder(2).setOutputType(OutputType.LINE) };
	}

	@Override
	public String getDisplayName() {
		return Language.translate(NAME);
	}

	@Override
	public IndicatorDefaults createSettingsPanel() {
		// The two labels become the disabled fields, each showing 3.
		return new StochasticSettingsPanel<>(new String[] { "Averaged_Bars_fast", "Averaged_Bars_slow" });
	}

	@Override
	protected String formatTitle(String transform, String target, ChartPeriod mgr) {
		StochasticSettings settings = loadSettings(mgr);

		// The two 3s match DEFAULT_SMOOTHING_PERIOD and the disabled panel fields. Example: period
		// 14 gives "target (14, 3, 3) transform".
		return target + " (" + settings.getObservationPeriod() + ", " + 3 + ", " + 3 + ") " + transform;
	}

	@Override
	public StochasticSettings loadSettings(ChartPeriod mgr) {
		// Each call reads a new StochasticSettings from mgr, so the title always reflects the
		// stored period.
		return new StochasticSettings(mgr);
	}

	@Override
	public String getCalculatorClassName() {
		// Fully qualified name of the two-output slow variant, whose %D and %K match the
		// descriptors above.
		return LanesSlowStochastic.class.getName();
	}

	@Override
	public BuiltInIndicators getBuiltInIndicator() {
		return BuiltInIndicators.LANESTH;
	}
}
