/*
 * Describes the Bollinger band width indicator to the charting framework. It has a single
 * bar-style output in a separate panel and takes a hidden indicator plus the contract as inputs.
 * BollingerBandWidthCalculator is its algorithm and the standard-deviation panel supplies its
 * defaults. Titles come from BollingerBandsIndicator.buildLabel. It keeps no settings of its own
 * and returns the null indicator instead.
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
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

import twslaunch.jutils.CollectionUtils;

public class BollingerBandWidthIndicator extends SharedPlottingIndicator<Indicator> implements BuiltInIndicatorProvider {
	@Override
	public OutputDescriptor[] getOutputs() {
		// The output name combines getShortName with the localization key "Bollinger_BW".
		return new OutputDescriptor[] { new OutputDescriptor(new LocalizedName(getShortName(), "Bollinger_BW"))
			.setRenderOrder(1).setOutputType(OutputType.BAR) };
	}

	@Override
	public String getLocalizedName() {
		return Language.get("Bollinger_Band_Width");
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
		return BollingerBandWidthCalculator.class.getName();
	}

	@Override
	public IndicatorDefaults createDefaults() {
		return new StandardDeviationParameterIndicator();
	}

	@Override
	public String getTitle(String label, ChartPeriod period) {
		return BollingerBandsIndicator.buildLabel(label, getShortName(), period);
	}

	@Override
	public Plot2 getPriceView() {
		return createPriceView(PriceRange.EMPTY, Double.MAX_VALUE);
	}

	@Override
	protected String getSharedTitle(int i, String label, ChartPeriod period, ChartLabelPart part) {
		// A non-empty label marks a shared plot, whose title gets the part prefix for line i in
		// front of the usual title; otherwise the title is returned on its own.
		boolean isShared = CollectionUtils.isNotEmpty(label);
		String stdInfo = getTitle(label, period);
		
		return isShared ? part.getPrefix(i, this) + stdInfo : stdInfo;
	}

	@Override
	public Indicator createSettings(ChartPeriod period) {
        // No settings are kept here; the calculator reads the calculation parameter through its
        // own BollingerSettings.
        return Indicator.NULL_INDICATOR;
	}

	@Override
	public BuiltInIndicators getBuiltInIndicator() {
		return BuiltInIndicators.BBW;
	}
}
