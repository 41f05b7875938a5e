/*
 * Describes the VWAP standard deviation band indicator: upper, lower and middle line outputs, a
 * contract-only input, VWAP as the price source, a fixed set of bar intervals and a label showing
 * period and multiplier. Settings come from VwapBaseIndicator, whose static mode decides which
 * band descriptors are preserved, whether createOutputs changes the mode, and which chart settings
 * isSupported accepts. The band values come from the class named by getAlgorithmClassName.
 */
package com.ib.indicators.volume;

import com.ib.indicators.NameBuilder;
import com.ib.support.ib.BuiltInIndicatorProvider;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.InputPrice;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ji18n.Language;

import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import solleza.settings.HowToShow;

import trader.common.tag.Tags;

public class VWAPStandardDevIndicator extends NameBuilder<VwapBaseIndicator> implements BuiltInIndicatorProvider {

	@Override
	public String getName() {
		return Tags.VWAP_STANDARD_DEV.getText();
	}
	
	@Override
	public boolean isSeriesInput() {
		return false;
	}
	
	@Override
	public InputDescriptor[] getInputDescriptors() {
		return new InputDescriptor[] { InputDescriptor.CONTRACT };
	}

	@Override
	public String getAlgorithmClassName() {
		return VwapBandIndicator.class.getName();
	}
	
	@Override
	public IndicatorDefaults createDefaults() {
		return new VwapDefaults();
	}
	
	@Override
	public VwapBaseIndicator createContext(ChartPeriod optionSettings) {
		VwapBaseIndicator settings = new VwapBaseIndicator(optionSettings);
		int tl2 = VwapBaseIndicator.getMode();
		int tl = tl2;
		
		// Building the settings also updates the upper and lower band descriptors, so each call,
		// including those from appendOptions, sets preserved from the current mode: with a nonzero
		// mode it is the opposite of useStandardDev, e.g. false gives preserved bands.
		OutputDescriptor[] outputs = getOutputDescriptors();
		outputs[0].setPreserved(tl!=0 ? !settings.isUseStandardDev() : settings.isUseStandardDev());
		outputs[1].setPreserved(tl!=0 ? !settings.isUseStandardDev() : settings.isUseStandardDev());
		
		return settings;
	}
	
	@Override
	protected Plot2 createPlot(){
		return createRangePlot(PriceRange.EMPTY, Double.MAX_VALUE);
	}
	
	@Override
	public OutputDescriptor[] createOutputs() {
		int tl = VwapBaseIndicator.getModeCode();
		
		OutputDescriptor[] outputs = new OutputDescriptor[]{
				new OutputDescriptor(new LocalizedName(Language.get("Upper_Band"), "Up")).setRenderOrder(1).setOutputType(OutputDescriptor.OutputType.LINE),  // Upper
				new OutputDescriptor(new LocalizedName(Language.get("Lower_Band"), "Low")).setRenderOrder(2).setOutputType(OutputDescriptor.OutputType.LINE),  // Lower
				new OutputDescriptor(new LocalizedName(getDisplayName(), "Middle")).setRenderOrder(3).setOutputType(OutputDescriptor.OutputType.LINE),  // Middle
		};
		
		// While the StringUtils flag is unset the mode becomes getModeCode() + 1: a nonzero mode
		// such as 92 becomes 1, and mode 0 becomes 107.
		if(!StringUtils.isFlagSet())
			VwapBaseIndicator.setMode(tl + 1);
		
		return outputs;
	}
	
	@Override
	protected StringBuilder appendOptions(StringBuilder label, ChartPeriod optionSettings) {
		VwapBaseIndicator settings = createContext(optionSettings);
		// E.g. period 100 and multiplier 2.0 give "(100, 2.0)".
		return label.append("(").append(settings.getPeriod()).append(", ").append(settings.getStdevMultiplier()).append(")");
	}
	
	@Override
	public boolean isOverlay() {
		return true;
	}
		
	/**
	 * Nineteen bar sizes in milliseconds, from one second to one day; getSupportedIntervals
	 * returns this same list to every caller.
	 */
	private static final List<Long> intervalsMillis = new ArrayList<>(Arrays.asList(
			1 * 1000L, // 1 second
			5 * 1000L,
			10 * 1000L,
			15 * 1000L,
			30 * 1000L,
			60 * 1000L, // 1 minute
			2 * 60 * 1000L,
			3 * 60 * 1000L,
			5 * 60 * 1000L, // 5 minutes
			10 * 60 * 1000L,
			15 * 60 * 1000L,
			20 * 60 * 1000L,
			30 * 60 * 1000L, // 30 minutes
			60 * 60 * 1000L, // 1 hour
			2 * 60 * 60 * 1000L, // 2 hours
			3 * 60 * 60 * 1000L,
			4 * 60 * 60 * 1000L,
			8 * 60 * 60 * 1000L,
			24 * 60 * 60 * 1000L)); // 1 day
	
	@Override
	public InputPrice getInputPrice() {
		return InputPrice.SOURCE_VWAP;
	}
	
	@Override
	public Collection<Long> getSupportedIntervals() {
		return intervalsMillis;
	}
	
	@Override
	public BuiltInIndicators getBuiltInIndicator() {
		return BuiltInIndicators.VWAP;
	}
	
	@Override
	public boolean isSupported(TwsGraphSettings cs) {
		int tl2 = VwapBaseIndicator.getModeCode();
		int tl = tl2;
		// With a nonzero mode, a chart passing the base check is supported when getHowToShow is
		// null or not longer than a day; with mode 0, only when it is longer than a day.
		if(super.isSupported(cs)){
			HowToShow howToShow = cs.getHowToShow();
			if(tl == 0){
				if(howToShow == null)
					return true;
				else
					howToShow = cs.getHowToShow();
			}
			boolean result = howToShow.isLongerThanDay();
			if(tl == 0){
				if(!result)
					return true;
			}else{
				return result;
			}
		}
		return false;
	}

}
