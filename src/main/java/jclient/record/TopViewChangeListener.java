/*
 * Callback interface for changes to top-of-book prices, sizes, types, volume and records, plus one
 * combined TopView update.
 */
package jclient.record;

import java.util.Set;

import jclient.TopView;

import jutils.Quantity;

public interface TopViewChangeListener {

	void onBidPriceChanged(double v);
	
	void onAskPriceChanged(double v);
	
	void onLastPriceChanged(double v);
	
	void onHighPriceChanged(double v);
	
	void onBidTypeChanged(Quantity bidType);
	
	void onLowPriceChanged(double v);
	
	void onAskTypeChanged(Quantity askType);
	
	void onRecordChanged(RecordChange change);
	
	void onBidSizeChanged(int bidSize);
	
	void onAskSizeChanged(int askSize);
	
	void onVolumeChanged(int volume);
	
	/**
	 * Carries the tick id, the new view, and the RecordChangeEnum flags that were removed and
	 * added.
	 */
	void onTopViewChanged(int tickId, TopView view,
			Set<RecordChangeEnum> removedFlags, Set<RecordChangeEnum> addedFlags);
}
