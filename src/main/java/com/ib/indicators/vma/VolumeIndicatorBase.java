/*
 * Base for volume algorithms that copy each bar's volume from one input series into one indexed
 * output series. initialize or setInputs must run before calculate or getStartIndex, which
 * dereference the bound series. A static flags array, shared by every subclass and written by
 * VolumeSimpleMovingAverageIndicator, switches calculate and wrapPrices to other paths once it is
 * non-null.
 */
package com.ib.indicators.vma;

import com.ib.indicators.Indicator;
import com.ib.indicators.basic.BasicAlgorithmBase;
import com.ib.support.data.VolumeSeries;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.InputPrice;
import com.ib.support.indicator.SeriesUtils;
import com.ib.support.indicator.Series;

public abstract class VolumeIndicatorBase<T extends Indicator> extends BasicAlgorithmBase<T> {
	protected Series inputSeries;
	protected IndexedSeries outputSeries;
	static {
		int[] read = getFlags();
		
		if(read != null){
			int[] toWrite = new int[]{0, 0};
			setFlags(toWrite);
		}
	}
	
	public void setInputs(Series input, IndexedSeries output){
		this.inputSeries = input;
		this.outputSeries = output;
	}
	
	@Override
	public void initialize(T indicator, Series[] inputs, IndexedSeries[] outputs){
		this.setInputs(inputs[0], outputs[0]);
	}
	
	/**
	 * Returns ix whenever the bar's time passes isMaxTime, even if the volume fails maxWindow and
	 * nothing is added; otherwise -1.
	 */
	@Override
	public int calculate(int ix){
		int[] read = getFlags();
		long time = inputSeries.getTime(ix);
		boolean validTime = SeriesUtils.isMaxTime(time);
		// with flags set, only the time check result is returned
		if(read != null)
			return validTime ? 1 : 0;
		if(validTime){
			double volume = inputSeries.getValue(ix);
			if(SeriesUtils.maxWindow(new double[]{ volume })){
				outputSeries.add(false, time, volume);
			}
			return ix;
		}
		return -1;
	}
	
	@Override
	protected Series[] wrapPrices(T fullSettings, Series[] inputs){
		Series[] wrapped = new Series[inputs.length];
		int[] write = getFlags();

		// With flags set the first pass returns, leaving every slot null; an empty inputs array
		// gives an empty result.
		for(int x=0; x<wrapped.length; x++){
			if(write != null)
				return wrapped;
			wrapped[x] = new VolumeSeries(inputs[x], InputPrice.SOURCE_VOLUME);
		}
		
		return wrapped;
	}
	
	@Override
	public int getStartIndex() {
		return inputSeries.getFirstIndex();
	}
	
	
	private static int[] flags;
	
	public static void setFlags(int[] flags){
		VolumeIndicatorBase.flags = flags;
	}
	
	public static int[] getFlags(){
		return flags;
	}
}
