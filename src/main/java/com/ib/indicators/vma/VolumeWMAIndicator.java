/*
 * Describes a volume weighted moving average indicator for the chart: localized name, default
 * settings, a WMA line and volume bars, and label text, with values computed by the class named by
 * getAlgorithmClassName. Unlike the EMA and SMA variants, createOutputs neither reads nor writes
 * the shared VolumeIndicatorBase flags.
 */
package com.ib.indicators.vma;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.ma.MovingAvgDefaults;
import com.ib.indicators.ma.MovingAvgIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

public class VolumeWMAIndicator extends MovingAvgIndicator{
	private static final String NAME_KEY = "Volume_Weighted_Moving_Average";
	
	@Override
	public String getName() {
		return Language.get(NAME_KEY);
	}
	
	@Override
	public IndicatorDefaults createDefaults() {
		return new MovingAvgDefaults();
	}
	
	@Override
	public OutputDescriptor[] createOutputs() {
		// Index 0 is the WMA line, drawn first, and index 1 the volume bars, drawn second with
		// dynamic, user-changeable coloring.
		return new OutputDescriptor[]{
				new OutputDescriptor("WMA").setRenderOrder(1).setOutputType(OutputDescriptor.OutputType.LINE).setVolumeOutput(true),
				new OutputDescriptor("Volume").setRenderOrder(2).setOutputType(OutputDescriptor.OutputType.BAR).setColoringType(OutputDescriptor.ColoringType.CUSTOM_CHANGEABLE).setVolumeOutput(true).setDynamicColoring(true).setOnlyOnce(true),
		};
	}
	
	@Override
	public String getAlgorithmClassName() {
		return VolumeWmaCalculator.class.getName();
	}
	
	@Override
	public Plot2 createPlot() {
		return createDefaultPlot();
	}
	
	@Override
	public boolean isSeriesInput() {
		return true;
	}
	
	@Override
	protected String buildLabel(int output, String label, ChartPeriod settings, ChartLabelPart part) {
		// Built on buildPrefix, so the options text appears twice: once after the display name and
		// once after the formatted part and label.
		return this.buildPrefix(label, settings) // prefix
				+ part.format(output, this) + label + " (" + createContext(settings).formatOptions() + ") " + label; // part (options) text
	}
	
	@Override
	public String buildPrefix(String text, ChartPeriod settings) {
		return getDisplayName() + " (" + createContext(settings).formatOptions() + ") " + text;
	}
	
	@Override
	public boolean isVolumeIndicator() {
		return true;
	}
	
	@Override
	public boolean isOverlay() {
		return true;
	}
}
