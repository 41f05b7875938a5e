/*
 * Declares %B to the chart framework as a single line in its own panel. Its inputs are a hidden
 * indicator and the contract, PercentBCalculator is its algorithm, and the standard-deviation
 * panel supplies its defaults. Titles reuse BollingerBandsIndicator.buildLabel, and it keeps no
 * settings of its own.
 */
package com.ib.indicators.bollinger;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.Indicator;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.ib.BuiltInIndicatorProvider;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

public class PercentBIndicator extends SharedPlottingIndicator<Indicator> implements BuiltInIndicatorProvider {
	@Override
	public OutputDescriptor[] getOutputs() {
		return new OutputDescriptor[] { new OutputDescriptor(getShortName()).setRenderOrder(1).setOutputType(OutputType.LINE) };
	}

	@Override
	public String getLocalizedName() {
		return Language.get("Percent_B");
	}

	@Override
	public boolean isSeparatePanel() {
		return true;
	}

	@Override
	public InputDescriptor[] getInputDescriptors() {
		return new InputDescriptor[] { InputDescriptor.HIDDEN_INDICATOR, InputDescriptor.CONTRACT };
	}

	@Override
	public String getAlgorithmClassName() {
		return PercentBCalculator.class.getName();
	}

	@Override
	public IndicatorDefaults createDefaults() {
		return new StandardDeviationParameterIndicator();
	}

	@Override
	public String getTitle(String label, ChartPeriod period) {
		// The first output name serves as the label's short name.
		return BollingerBandsIndicator.buildLabel(label, getOutputNames()[0], period);
	}

	@Override
	public Plot2 getPriceView() {
		return createPriceView(PriceRange.EMPTY, Double.MAX_VALUE);
	}

	@Override
	protected String getSharedTitle(int i, String label, ChartPeriod period, ChartLabelPart part) {
		// Shared titles put the part prefix for line i where the short name goes, whereas band
		// width puts the prefix in front of the whole title.
		return BollingerBandsIndicator.buildLabel(label, part.getPrefix(i, this), period);
	}

	@Override
	public Indicator createSettings(ChartPeriod period) {
        // The multiplier is read through the calculator's BollingerSettings, so nothing is kept
        // here.
        return Indicator.NULL_INDICATOR;
	}

	@Override
	public BuiltInIndicators getBuiltInIndicator() {
		return BuiltInIndicators.PCTB;
	}
}
