/*
 * Describes the True Strength Index to the chart framework. It has two line outputs in a separate
 * pane, fed by the contract input, with `TsiCalculator` as the calculator and `TsiSettingsPanel`
 * as the editor. Descriptions read their settings from the chart period through a new
 * `TsiParameters`.
 */
package com.ib.indicators.tsi;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.IndicatorParametersEditor;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.ColoringType;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import solleza.indicator.IndicatorDescriptor;

import cybezo.settings.ConstantChartColor;

import ji18n.Language;

/**
 * Descriptor of the True Strength Index indicator.
 */
public class TrueStrengthIndexIndicator extends SharedPlottingIndicator<TsiParameters> {

	private static final String NAME_KEY = "True_Strength_Index";

	@Override
	public OutputDescriptor[] getOutputs() {

		// Order matters: index 0 is the TSI line and index 1 is the signal line. `TsiCalculator`
		// feeds the signal smoother from output series 0 and writes its result to series 1.
		return new OutputDescriptor[] {new OutputDescriptor(new LocalizedName(getShortName(),"TSI_LINE")).setRenderOrder(1).
				setOutputType(OutputDescriptor.OutputType.LINE), new OutputDescriptor(new LocalizedName("SIGNAL","TSI_SIGNAL")).setRenderOrder(2).
				setOutputType(OutputDescriptor.OutputType.LINE).setColoringType(OutputDescriptor.ColoringType.RECOMMENDED).setRecommendedColor(ConstantChartColor.SIGNAL_LINE)};
	}

	@Override
	public String getName() {

		return Language.get(NAME_KEY);
	}

	@Override
	public boolean isSeparatePane() {

		return true;
	}

	@Override
	public InputDescriptor[] getInputs() {

		return new InputDescriptor[] {InputDescriptor.CONTRACT};
	}

	@Override
	public IndicatorParametersEditor createSettingsPanel() {

		return new TsiSettingsPanel();
	}

	@Override
	public String getClassName() {

		return TsiCalculator.class.getName();
	}

	@Override
	public String getDescription(String prefix, ChartPeriod period) {

		TsiParameters parameters = new TsiParameters(period);

		// Looks up the smoother's display name by its stored method id.
		String signalSmootherName = IndicatorDescriptor.forId(parameters.getSmootherMethodId()).getDisplayName();

		signalSmootherName += " ("+parameters.getSignalSmoothing()+")) ";
		// With defaults 25/13/7 and prefix "p", this gives the short name, then " (25, 13, ", the
		// method name, " (7)) p". The extra ")" closes the outer parenthesis.
		return getShortName() + " (" + parameters.getFirstSmoothing() + ", " + parameters.getSecondSmoothing() + ", " + signalSmootherName + prefix;
	}

	@Override
	public Plot2 createViewSettings() {

		return createPlot(PriceRange.EMPTY, Double.MAX_VALUE);
	}

	@Override
	public TsiParameters createCalculation(ChartPeriod cp) {

		return new TsiParameters(cp);
	}

	@Override
	protected String describeOutput(int outputIndex, String prefix, ChartPeriod period, ChartLabelPart foo) {

		// Built with an empty prefix, so the description ends in ") " and the output label follows
		// after that space.
		return getDescription("", period) + foo.getLabel(outputIndex, this) + ' ' + prefix;
	}
}
