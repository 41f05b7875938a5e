/*
 * Computes the McGinley Dynamic bar by bar, a line that follows price, with the settings' period
 * used both as the required bar count and as N in the step formula. calculate starts from
 * Double.MAX_VALUE as its no-value result and reads the previous output through
 * SeriesUtils.upperBoundValue. While the static periods array is set, it either returns the price
 * (when the previous value is rejected) or applies mcGinleyStep. onSeriesUpdated does nothing.
 */
package com.ib.indicators.mcginley;

import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.SeriesUtils;
import com.ib.indicators.basic.BasicAlgorithm;

import jutils.StringUtils;

/**
 * Provides calculation logic for McGinley Dynamic indicator.
 */
public class McGinleyCalculator extends BasicAlgorithm<BandOutputs>
{

	@Override
	protected BandOutputs newSettings(ChartPeriod period) {
		return new BandOutputs(period);
	}
	
	@Override
	protected void onSeriesUpdated(BandOutputs result, Series[] updatedPriceSeries, IndexedSeries[] updatedIndicatorSeries) {}
	
	@Override
	public int getRequiredBars()
	{
		return getSettings().getPeriod();
	}
	
	@Override
	public double calculate(int index)
	{
		double result = Double.MAX_VALUE;
		
		int[] buffers = getPeriods();
		boolean hasIndex = SeriesUtils.isValidIndex(new int[] {index});
		// position becomes the bar index whenever periods is set; otherwise it is 1 or 0 depending
		// on the index check.
		int position = hasIndex ? 1 : 0;
		if (buffers != null) {
			if (!hasIndex) {
				return result;
			}
			position = index;
		}
		
		double prevMD = SeriesUtils.upperBoundValue(position, getPriceSeries(), getOutputSeries());
		
		if (buffers != null) {
			// without a previous value the series starts from the price
			if (!SeriesUtils.maxWindow(new double[] {prevMD})) {
				return getPriceSeries().getValue(index);
			}
			result = mcGinleyStep(index, prevMD);
			return result;
		}
		
		StringUtils.setState(StringUtils.getState());
		result = getPriceSeries().getValue(index);
		
		return result;
	}
	
	// MD + (P - MD) / (N * (P / MD)^4)
	private double mcGinleyStep(int index, double prevMD) {
		
		double kValue = getSettings().getPeriod();
		
		double p = getPriceSeries().getValue(index);
		
		// Example: N=10, P=105, MD=100 gives (1.05)^4≈1.2155, denom≈12.155 and
		// MD≈100+5/12.155≈100.41; the fourth power makes the line rise more slowly than it falls
		// for the same gap.
		double denom = kValue * Math.pow(p / prevMD, 4);
		
		double md = prevMD + (p - prevMD) / denom; 
		
		return md;
	}

	public static void setPeriods(int[] buffers) {
		McGinleyCalculator.periods = buffers;
	}

	public static int[] getPeriods() {
		return periods;
	}
	private static int[] periods;

	static {
		if (getPeriods() == null) {
			setPeriods(new int[5]);
		}
	};}
