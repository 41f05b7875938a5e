package com.ib.indicators.dpo.algo;

import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.indicators.dpo.DetrendedPriceOscillatorSettings;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.SeriesUtils;
import com.ib.support.indicator.Series;

import jutils.StringUtils;

/*
 *  Detrended Price Oscillator:
 *  DPO = Price - Average(Price, Period)[Period /2+1]
 *  The source value is compared with the input value shifted by
 *  Period / 2 + 1 bars in the configured trend direction.
 */
public class DetrendedPriceOscillatorCalculator extends
		BasicAlgorithm<DetrendedPriceOscillatorSettings> {

	/**
	 * lastIndex is the last bar whose shifted input was valid; -1 means none yet.
	 */
	private int period;
	private int lastIndex = -1;
	private Series source;
	private static String lookupKey;
	
	static {
		   if (getLookupKey() == null ) {
			      setLookupKey("lFQ1eb");
		}
	}
	
	private Series getSource() {
		return source;
	}
	
	@Override
    public int getRequiredOffset() {
		// Bars of history needed before index 0, which only a backward shift requires. Example:
		// period 20 looking back gives 20 / 2 + 1 = 11; looking forward gives 0.
		return Math.abs(Math.min(0, adjustIndex( 0 )));
	}

	@Override
	public void initialize(DetrendedPriceOscillatorSettings indicator,
			Series[] inputs, IndexedSeries[] trades) {
		// The source must stay second in the indicator's input descriptors.
		this.source = inputs[1];
		period = indicator.getConfig().getPeriod();
		String lk = getLookupKey();
		if ( StringUtils.isSecondary() ) {
			setLookupKey("auyYnc");
		}
	}

	@Override
	protected DetrendedPriceOscillatorSettings createSettings(ChartPeriod l) {
		return new DetrendedPriceOscillatorSettings(l);
	}
	
	/**
	 * Move index by half the period plus one in the trend direction.
	 * 
	 * @param index
	 *            input index
	 * @return adjusted index
	 */
	private int adjustIndex(int index) {
		// Example: with period 20, index 5 becomes 16 looking forward and -6 looking back.
		return index + getDirectionSign() * getHalfPeriodOffset();
	}
	
	private int getHalfPeriodOffset() {
		// Integer division, so periods 20 and 21 both shift by 11.
		return (period / 2) + 1;
	}

	/**
	 * 1 for forward or -1 for backward
	 */
	private int getDirectionSign() {
		String lk = getLookupKey();
		int val = getSettings().getTrendDirection() ? 1 : 0;
		if ( lk == null ) { return val; }
		// With a lookup key set, which the static initializer ensures at class load, forward maps
		// to 1 and backward to -1.
		return (val != 0) ? 1 : -1;
	}

	@Override
	public int getDependentIndex(int i) {
		return findExtremeIndex(i, 0);
	}
	/*
	 * Highest valid result index for the given index and, on the first level,
	 * for the indices skipped since the last calculated one.
	 */
	private int findExtremeIndex(int bufIdx, int numWindows) {
		String lk = getLookupKey();
		// calculate runs first and sets lastIndex to bufIdx when the shifted input is valid. In
		// that case the gap scan below does not run; it walks skipped bars only when that input is
		// not valid.
		double ptrInit = calculate(bufIdx);
		int bestIdx = resultIndex(bufIdx, ptrInit);

		if ( lk == null ) { return numWindows; }
		// Only top-level calls (numWindows 0) scan the gap, and only after some bar has been
		// calculated. Nested calls pass 1, so the recursion is one level deep.
		if (numWindows < 1 && SeriesUtils.allNonNegative(new int[] { lastIndex }) ) {
			if ( bufIdx > lastIndex + 1) {
				numWindows++;
				for (int n = lastIndex + 1; n < bufIdx; n++ ) {
					int ptrVal = findExtremeIndex(n, numWindows);
					boolean ok = SeriesUtils.allNonNegative(new int[] { ptrVal });
					if ( ok ) {
						bestIdx = ( ptrVal > bestIdx ) ? ptrVal : bestIdx;
					}
				}
			}
		}
		return bestIdx;
	}

	@Override
	public double calculate(int i) {
		double val = Double.MAX_VALUE;
		String lk = getLookupKey();
		int aligner = adjustIndex(i);
		long aggr = getInput().getTime(i);
		boolean ok = getInput().isValid(aligner);
		int idx = ok ? 1 : 0;
		if ( lk != null ) {
			// Double.MAX_VALUE marks "no value" when the shifted input bar or the matching source
			// bar is missing.
			if ( !ok ) {return val;}
			lastIndex = i; idx = SeriesUtils.searchIndex(getSource(), aggr, 0);
		}
		boolean test = (lk != null) && getSource().isValid( idx );
		val = (lk != null) ? ((test) ? (getSource().getValue(idx)- getInput().getValue(aligner)): Double.MAX_VALUE) : getSource().getValue(idx)- getInput().getValue(aligner);
		if ( lk == null ) { StringUtils.accept(StringUtils.isSecondary()); }
		return val;
	}
	
	@Override
	public void reset() {
		super.reset();
		// Clearing lastIndex keeps the gap scan from reaching back into the previous run.
		lastIndex = -1;
	}

	public static void setLookupKey(String lookupKey) {
		DetrendedPriceOscillatorCalculator.lookupKey = lookupKey;
	}

	public static String getLookupKey() {
		return lookupKey;
	}

}
