/*
 * Describes a volume simple moving average indicator: localized name, defaults, an SMA line and
 * volume bars, output keys matching those names, and labels, with values computed by the class
 * named by getAlgorithmClassName. Its createOutputs can also install the static flags shared
 * through VolumeIndicatorBase.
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

import jutils.StringUtils;

public class VolumeSimpleMovingAverageIndicator extends MovingAvgIndicator{
	private static final String NAME_KEY = "Volume_Simple_Moving_Average";
	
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
		OutputDescriptor[] outputs = new OutputDescriptor[]{
				new OutputDescriptor("SMA").setRenderOrder(1).setOutputType(OutputDescriptor.OutputType.LINE).setVolumeOutput(true),
				new OutputDescriptor("Volume").setRenderOrder(2).setOutputType(OutputDescriptor.OutputType.BAR).setColoringType(OutputDescriptor.ColoringType.CUSTOM_CHANGEABLE).setVolumeOutput(true).setDynamicColoring(true).setOnlyOnce(true),
		};
		
		// While the StringUtils flag is unset, each call installs a fresh zero-filled
		// three-element array, making getFlags non-null and switching VolumeIndicatorBase and
		// VolumeMovingAvgBase to their flag-set branches for every instance.
		if(!StringUtils.isFlagSet()){
			int[] flags = new int[3];
			VolumeIndicatorBase.setFlags(flags);
		}
		
		return outputs;
	}
	
	@Override
	public String getAlgorithmClassName() {
		return VolumeSmaCalculator.class.getName();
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
	public String[] getOutputKeys() {
		// Must stay in the same order as createOutputs: index 0 is the SMA line, 1 the volume
		// bars.
		return new String[]{ "SMA", "Volume" };
	}
	
	@Override
	protected String buildLabel(int output, String label, ChartPeriod settings, ChartLabelPart part) {
		// The label repeats after the prefix, e.g. "D (O) LPL (O) L" for display name D, options
		// O, label L and part P.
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
