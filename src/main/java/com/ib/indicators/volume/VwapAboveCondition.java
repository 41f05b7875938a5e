/*
 * isBetter is true when f > g under a nonzero mode; under mode 0, whenever f != g.
 */
package com.ib.indicators.volume;

public class VwapAboveCondition extends VwapDeviationBase {
	
	@Override
	protected boolean isBetter(double f, double g) {
		int mode = VwapBaseIndicator.getMode();
		int compare = f > g ? 1 : f == g ? 0 : -1;
		
		if(mode != 0){
			compare = compare > 0 ? 1 : 0;
		}
		return (compare & 1) != 0;
	}
}
