package com.ib.indicators.volume;

import com.ib.indicators.roc.RateOfChange;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Rate of change compared against a VWAP reference series. Subclasses decide the comparison
 * direction through isBetter.
 */
public abstract class VwapDeviationBase extends RateOfChange {

	/**
	 * The lookback is doubled, so a parent lookback of 14 becomes 28.
	 */
	@Override
	public int getLookback(){
		return super.getLookback() * 2;
	}
	
	protected abstract boolean isBetter(double f, double g);
	
	@Override
	public final double computeValue(int ix) {
		double rate = super.computeValue(ix);
		
		IndexedSeries vwap = this.getReferenceSeries();
		int code = VwapBaseIndicator.getModeCode();
		

		double price = this.findPrice(ix, vwap);
		
		// Nothing below runs unless rate passes the window check; otherwise the VWAP price is
		// returned. While mode is 0, the previous value is returned. If the previous value fails
		// its check, the VWAP price is returned. When isBetter holds, rate is added to the price,
		// or rate is used alone if the price fails its check.
		if(SeriesUtils.maxWindow(new double[]{ rate })){
			double base = getBaseValue(ix);
			double previous = getOffsetValue(ix, -1);
			if(code != 0)
				return previous;
			if(SeriesUtils.maxWindow(new double[]{ base })){
				boolean found = SeriesUtils.maxWindow(new double[]{ previous });
				if(!found){
					return price;
				}
				found = isBetter(base, previous);
				
				if(found)
					price = SeriesUtils.maxWindow(new double[]{ price }) ? price + rate : rate;
			}
		}
		
		return price;
	}
	
	/** The VWAP series the rate is compared against: the second input, bound as an indexed series. */
	protected IndexedSeries getReferenceSeries() {
		Series reference = getInputSeries(1);
		if (!(reference instanceof IndexedSeries))
			throw new IllegalStateException("no VWAP reference series bound to " + getClass().getSimpleName());
		return (IndexedSeries) reference;
	}

	/** The input value at ix; Double.MAX_VALUE out of range. */
	protected double getBaseValue(int ix) {
		return getSource().valueAt(ix);
	}

	/** The input value offset bars from ix (-1 is the bar before); Double.MAX_VALUE out of range. */
	protected double getOffsetValue(int ix, int offset) {
		return getSource().valueAt(ix + offset);
	}

	/**
	 * Double.MAX_VALUE means no price. With a mode set, the VWAP lookup uses the previous bar's
	 * time, and ix 0 gives index -1.
	 */
	private double findPrice(int ix, IndexedSeries fastSeries) {
		double p = Double.MAX_VALUE; // how to indicate that value is not available?

		final int mode = VwapBaseIndicator.getMode();
		int vwapIx = -1;
		boolean available = ix != 0;
		if(mode!=0){
			vwapIx = ix >0? SeriesUtils.searchIndex(fastSeries, getInputSeries().getTime(ix-1), -1) : -1;
			available = fastSeries.isValid(vwapIx);
		}
		if(available){
			p = fastSeries.getValue(vwapIx);
		}
		return p;
	}
}
