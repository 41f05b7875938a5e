/*
 * Describes a volume exponential moving average indicator for the chart host: its localized name,
 * default settings, two plotted outputs and label text, while the values come from the class named
 * by getAlgorithmClassName. It reports itself as a series-input, volume and overlay indicator, and
 * createOutputs reads the static flags shared through VolumeIndicatorBase.
 */
package com.ib.indicators.vma;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.ma.MovingAvgDefaults;
import com.ib.indicators.ma.MovingAvgIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

import jutils.StringUtils;

public class VolumeEMAIndicator extends MovingAvgIndicator{
	private static final String NAME_KEY = "Volume_Exponential_Moving_Average";
	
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
		int[] read = VolumeIndicatorBase.getFlags();
		// Index 0 is the EMA line, drawn first, and index 1 the volume bars, drawn second with
		// dynamic, user-changeable coloring.
		OutputDescriptor[] outputs = new OutputDescriptor[]{
				new OutputDescriptor(
						new LocalizedName("EMA", "VolumeEMA")).setRenderOrder(1).setOutputType(OutputDescriptor.OutputType.LINE).setVolumeOutput(true),
				new OutputDescriptor("Volume").setRenderOrder(2).setOutputType(OutputDescriptor.OutputType.BAR).setColoringType(OutputDescriptor.ColoringType.CUSTOM_CHANGEABLE).setVolumeOutput(true).setDynamicColoring(true).setOnlyOnce(true),
		};
		
		if(read != null){
			StringUtils.setFlag(StringUtils.getFlag());
		}
		
		return outputs;
	}
	
	@Override
	public String getAlgorithmClassName() {
		return VolumeEmaCalculator.class.getName();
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
		// Example: with display name D, options text O, label L and part text P the result is "D
		// (O) LPL (O) L", because the prefix already ends with the label.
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
