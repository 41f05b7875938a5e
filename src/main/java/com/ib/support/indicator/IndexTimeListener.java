/*
 * Funnels sample positions into the single onPoint callback: onStart sends (0, 0), onEnd sends
 * (-1, Long.MAX_VALUE), and onSample forwards a reference's index and time or, while SeriesUtils
 * is active, turns a null reference into onEnd.
 */
package com.ib.support.indicator;

@FunctionalInterface
public interface IndexTimeListener {
	
	public static final IndexTimeListener NO_OP = new NoOpListener();
	
	void onPoint(int sampleIndex, long seriesTime);

	default void onSample(DataPointReference referenceData) {
		if (SeriesUtils.isActive()) {
			if (referenceData != null) {
				onPoint(referenceData.getIndex(), referenceData.getTime());
			} else {
				onEnd();
			}
			return;
		}
		onPoint(referenceData.getIndex(), referenceData.getTime());
		
	}
	

	default void onEnd() {
		onPoint(-1, Long.MAX_VALUE);		
	}
	
	default void onStart() {
		onPoint(0, 0);		
	}
}
