/*
 * Wraps a StatusItem array and one MarketStatus as a StatusBundle, reading straight from the array
 * without copying it.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.StatusBundle;
import com.ib.jolt.ref.StatusItem;

final class MarketStatusBundle implements StatusBundle {
	/**
	 * Held by reference, so later changes the caller makes to the array show through size and get.
	 */
	final StatusItem[] items;
	final MarketStatus status;

	MarketStatusBundle(StatusItem[] items, MarketStatus status) {
		this.items = items;
		this.status = status;
	}

	@Override public int size() { return items.length; }
	@Override public boolean isEmpty() { return items.length == 0; }
	@Override public StatusItem get(int indx) { return items[indx]; }
	@Override public MarketStatus getStatus() { return status; }
}
