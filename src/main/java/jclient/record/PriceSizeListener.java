/*
 * Callback interface for single price, size and type changes of a quote. It also covers combined
 * bid-with-size, price-size-change and whole-record updates.
 */
package jclient.record;

import rallero.PriceSizeChange;

import jutils.Quantity;

public interface PriceSizeListener {

	/**
	 * Bid and ask types arrive as Quantity values, not numbers.
	 */
	void onBidTypeChanged(Quantity err);

	void onAskTypeChanged(Quantity err);

	void onBidSizeChanged(int bidSizeV);

	void onBidChanged(double bidV);

	void onAskChanged(double askV);

	void onLastChanged(double lastV);

	void onHighChanged(double highV);

	void onAskSizeChanged(int askSizeV);

	void onLowChanged(double lowV);

	void onOpenChanged(double openV);

	void onBidWithSizeChanged(double bidV, int bidSizeV);

	/**
	 * Delivers v, v1, the PriceSizeChange, the size and lastType together in one call.
	 */
	void onPriceSizeChanged(double v, long v1, PriceSizeChange priceSizeChange, int size, Quantity lastType);

	void onRecordUpdated(RecordChange recordChange);

	void onCloseChanged(double close);

	void onVolumeChanged(int volume);
}
