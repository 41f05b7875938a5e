/*
 * Registers Intraday Intensity with the charting framework as a volume-based line in a separate
 * pane, fed by the contract and computed by IntradayIntensityCalculator, which is named by class.
 * The editor is built with the calculator's DEFAULT_PERIOD of 21, settings are BandOutputs created
 * per chart period, and labels show the short name and the period. When
 * StringUtils.getAlternateState() is true, getOutputDescriptors also installs the calculator's
 * static cache, which switches the calculator and its percent subclass onto their cache paths. It
 * reports itself as the built-in II entry.
 */
package com.ib.indicators.moneyflow;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.gui.EdtTask;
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

import jutils.StringUtils;

/**
 * Provides user interface for Intraday Intensity series.
 */
public class IntradayIntensityIndicator extends SharedPlottingIndicator<BandOutputs> implements BuiltInIndicatorProvider
{

	@Override
	public OutputDescriptor[] getOutputDescriptors() {

		OutputDescriptor[] ret = new OutputDescriptor[] {
			new OutputDescriptor(getShortName()).setRenderOrder(1).setOutputType(OutputType.LINE)
		};
		
		if (StringUtils.getAlternateState()) {
			// The array is static on the calculator, so setting it here affects every calculator
			// instance, including IntradayIntensityPercentCalculator, which inherits it.
			IntradayIntensityCalculator.setCache(new StringUtils[1]);
		}
		return ret;
	}

	@Override
	public String getDisplayName() {
		// The key is looked up in the language resources on every call, so the shown name follows
		// the current language.
		return Language.getString(INTRADAY_INTENSITY_LABEL);
	}

	@Override
	public Plot2 getPlot() {
		return createPlotWithOption(PriceRange.EMPTY, Double.MAX_VALUE, true);
	}

	@Override
	public IndicatorDefaults createEditor() {

		return new EdtTask<>(IntradayIntensityCalculator.DEFAULT_PERIOD);
	}

	@Override
	public InputDescriptor[] getInputDescriptors() {
		return new InputDescriptor[] {
				InputDescriptor.CONTRACT
		};
	}

	@Override
	public boolean usesSeparatePane() {
		return true;
	}

	@Override
	public String buildLabel(String suffix, ChartPeriod p) {
		// Example: period 21 and suffix "x" give "<short name>(21) x".
		String result = getShortName()
				+ "("
				+ createSettings(p).getPeriod()
				+ ") "
				+ suffix;

		if (IntradayIntensityCalculator.getCache() != null) {
			StringUtils.setState(StringUtils.getState());
		}
		return result;

	}

	@Override
	protected String buildSeriesLabel(int seriesIndex, String longData, ChartPeriod p, ChartLabelPart part) {
		// seriesIndex and part are ignored, so every series gets the same label as the indicator.
		return buildLabel(longData, p);
	}

	@Override
	public String getAlgorithmClassName() {
		return IntradayIntensityCalculator.class.getName();
	}

	@Override
	public BandOutputs createSettings(ChartPeriod period) {	
		return new BandOutputs(period);	
	}

	@Override
	public boolean isVolumeBased() {
		// True here matches the calculator, which reads volume on every bar of its window.
		return true;
	}

	private static final String INTRADAY_INTENSITY_LABEL = "Intraday_Intensity";

		@Override
		public BuiltInIndicators getBuiltInIndicator() {
			return BuiltInIndicators.II;
		}
}
