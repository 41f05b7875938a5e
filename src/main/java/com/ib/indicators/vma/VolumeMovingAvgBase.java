/*
 * Computes a moving average of volume bar by bar: the base class appends each bar's raw volume to
 * one output, then a SimpleMovingAverage produces the value written to the other. Colors for both
 * outputs come from a volume bar painter chosen at construction. initialize must run before
 * calculate, getLookback or reset, which use the bound series and sma.
 */
package com.ib.indicators.vma;

import com.ib.indicators.VolumeAverageIndicator;
import com.ib.indicators.ma.MovingAvgBase;
import com.ib.indicators.sma.SimpleMovingAverage;
import com.ib.support.coloring.OutputPainter;
import com.ib.support.coloring.OutputPainter$Type;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.ColoredOutputs;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import java.awt.Color;
import java.util.Set;

import cybezo.settings.ChartColorMgr;

public class VolumeMovingAvgBase extends VolumeIndicatorBase<VolumeAverageIndicator> implements ColoredOutputs {
		
	protected IndexedSeries volumeOutput;
	protected MovingAvgBase sma;
	private final OutputPainter painter;
	
	public VolumeMovingAvgBase(){
		this(false);
	}
	
	public VolumeMovingAvgBase(boolean useTws){
		int[] read = VolumeIndicatorBase.getFlags();
		
		// Only with flags unset and useTws true is the painter built with a ChartColorMgr; every
		// other case uses the plain factory.
		if(read == null){
			if(!useTws){
				painter = OutputPainter.create(this, OutputPainter$Type.VOLUME_BAR_PAINTER, null);
			}else{
				painter = OutputPainter.create(ChartColorMgr.create(), this, OutputPainter$Type.VOLUME_BAR_PAINTER, null);
			}
		}else{
			painter = OutputPainter.create(this, OutputPainter$Type.VOLUME_BAR_PAINTER, null);
		}
	}

	@Override
	public void initialize(VolumeAverageIndicator settings, Series[] inputs, IndexedSeries[] outputs){
		// outputSeries is bound to outputs[1] and volumeOutput to outputs[0], and both are bound
		// before sma.setup receives them.
		super.setInputs(inputs[0], outputs[1]);
		this.volumeOutput = outputs[0];
		
		sma = new SimpleMovingAverage();
		sma.setup(settings, outputSeries, volumeOutput);
	}

	@Override
	protected VolumeAverageIndicator createState(ChartPeriod optionSettings){
		return new VolumeAverageIndicator(optionSettings);
	}
	
	@Override
	public int calculate(int ix){
		int[] read = VolumeIndicatorBase.getFlags();
		// Runs first so this bar's volume is already in outputSeries, which sma was set up with,
		// before sma computes the value for ix; its return value is ignored.
		super.calculate(ix);
		
		double value = sma.computeValue(ix);
		boolean valid = SeriesUtils.maxWindow(new double[]{ value });
		// with flags set, only the value check result is returned
		if(read != null)
			return valid ? 1 : 0;
		if(valid){
			long time = inputSeries.getTime(ix);
			if(SeriesUtils.isMaxTime(time)){
				return volumeOutput.add(false, time, value);
			}
		}
		return -1;
	}

	@Override
	public int getStartIndex(){
		return inputSeries.getFirstIndex();
	}
	
	@Override
	public int getLookback(){
		return sma.getLookback();
	}
	
	@Override
	public void reset() {
		super.reset();
		
		sma.reset();
	}


	@Override
	public Color getColor(int outputIndex, int barIndex) {
		// Wraps the index into the output count, e.g. with two outputs index 3 maps to 1.
		int index = outputIndex % this.getOutputs().length;
		return this.painter.getColor(index, barIndex);
	}

	@Override
	public Set<Color> getColors() {
		return this.painter.getColors();
	}
}
