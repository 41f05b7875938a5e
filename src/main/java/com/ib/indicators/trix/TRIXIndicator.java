/*
 * Describes TRIX to the chart framework: one line output drawn in its own pane, fed by the
 * contract input. `TrixCalculator` does the calculation and `TrixSettings` is the editor. Both the
 * description and the output labels take the period from a new `BandOutputs` built from the chart
 * period.
 */
package com.ib.indicators.trix;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.ib.BuiltInProvider;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.IndicatorParametersEditor;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

public class TRIXIndicator extends SharedPlottingIndicator<BandOutputs> implements BuiltInProvider {

	@Override
	public OutputDescriptor[] getOutputs() {
		return new OutputDescriptor[]{new OutputDescriptor(
		    new LocalizedName(getName(), getShortName())).
		    setRenderOrder(1).
		    setOutputType(OutputDescriptor.OutputType.LINE)
		};
	}

	@Override
	public String getName() {
		return Language.get("TRIX");
	}

	@Override
	public boolean isSeparatePane() {
		return true;
	}

	@Override
	public InputDescriptor[] getInputs() {
		return new InputDescriptor[]{InputDescriptor.CONTRACT};
	}

	@Override
	public String getClassName() {
		// Returns the calculator's fully qualified class name rather than an instance.
		return TrixCalculator.class.getName();
	}

	@Override
	public IndicatorParametersEditor createSettingsPanel() {
		return new TrixSettings();
	}

	@Override
	public String getDescription(String prefix, ChartPeriod period) {
		// With period 15 and prefix "p", this yields the short name followed by "(15) p".
		return getShortName() + '(' + createCalculation(period).getPeriod() + ") "+prefix;
	}

	@Override
	public Plot2 createViewSettings() {
		return createPlot(PriceRange.EMPTY, Double.MAX_VALUE);
	}

	@Override
	protected String describeOutput(int index, String prefix, ChartPeriod period, ChartLabelPart partSelector) {
		// Same format as `getDescription`, but it starts with the label that `partSelector` gives
		// for the output index instead of the short name.
		return partSelector.getLabel(index, this) + '(' +  createCalculation(period).getPeriod() + ") "+prefix;
	}

	@Override
	public BandOutputs createCalculation(ChartPeriod period) {
		return new BandOutputs(period);
	}

	@Override
	public BuiltInIndicators getBuiltInType() {
		return BuiltInIndicators.TRIX;
	}
}
