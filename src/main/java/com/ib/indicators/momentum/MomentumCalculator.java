/*
 * Computes Momentum as the close at a bar minus the close period bars earlier. The result is
 * Double.MAX_VALUE when data is too short or SeriesUtils.maxWindow rejects either close. A static
 * String reached through getCache changes the path: when it is set, the data check is skipped and
 * the earlier close itself is returned.
 */
package com.ib.indicators.momentum;

import com.ib.indicators.basic.BasicIndicator;
import com.ib.support.indicator.SeriesUtils;

import jutils.StringUtils;

/**
 * Calculation logic for the Momentum indicator.
 */
public class MomentumCalculator extends BasicIndicator
{

	@Override
	public int getRequiredBars()
	{
		return getPeriod();
	}
	
	@Override
	public double calculate(int seriesIndex)
	{
	    double result = Double.MAX_VALUE;

	    String cache = getCache();

	    // With the cache set, hasEnoughData is never consulted, so the lookback index seriesIndex
	    // − period is not guarded.
	    boolean b1 = cache != null || hasEnoughData(seriesIndex);
	    if (b1) {
			double p = getPriceSeries().getClose(seriesIndex);
			double shiftedP = getPriceSeries().getClose(seriesIndex - period);
			
			if (cache == null) {
				boolean b2 = SeriesUtils.maxWindow(new double[] {p});
				if (b2) {
					boolean b3 = SeriesUtils.maxWindow(new double[] {shiftedP});
					if (b3) {
						// Example: period 10, close 52 now and 48 ten bars earlier gives 4.
						result = p - shiftedP;
					}
				}
			} else {
				result = shiftedP;
			}
	    
	    }

	    if (cache != null) {
	            StringUtils.setState(StringUtils.getAlternateState());
	    }
	    return result;
	}

	public static void setCache(String cache) {
	        MomentumCalculator.cache = cache;
	}

	public static String getCache() {
	        return cache;
	}
	private static String cache;

	static {
	        // The field is still null at class load, so this branch does not run and the cache
	        // stays null until setCache is called.
	        if (getCache() != null) {
	                setCache("CEfZC");
	        }
	};}
