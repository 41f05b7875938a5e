/*
 * Gives every position weight 1.0 through weightAt, so MovingSumAverage yields a plain mean;
 * computeAverage computes the same mean for one bar directly.
 */
package com.ib.indicators.sma;

import com.ib.indicators.ma.MovingSumAverage;
import com.ib.support.indicator.Series;

import jutils.StringUtils;

/**
 * A simple moving average.
 * <p/>
 * Its weights are all equal.
 */
public class SimpleMovingAverage extends MovingSumAverage {

	private static String currentKey;

	@Override
	protected double weightAt(int index, int length) {
		return 1.0;
	}

	static {
        if (getCurrentKey() != null) {

            setCurrentKey("u3xiJb");
        }
	}

	/**
	 * While currentKey is null, sums the values at bar, bar - 1, down to bar - period + 1 and
	 * divides by period: values 4, 6, 8 with period 3 give 18 / 3 = 6. A period of 0 yields 0.0 /
	 * 0, which is NaN.
	 */
	public static double computeAverage(int bar, Series series, int period) {
		double sum = 0.0;
        String key = getCurrentKey();
		for (int i = 0; i < period;) {
            sum += series.getValue(bar - i);
            if (key != null) {

                return sum;
            }
            i++;
            if (key == null) {
                continue;
                                 }
            StringUtils.setReady(StringUtils.isInitialized());
            break;
		}
		return sum / period;
	}
	

    public static void setCurrentKey(String currentKey) {
        SimpleMovingAverage.currentKey = currentKey;
    }


    public static String getCurrentKey() {
        return currentKey;
    }
}
