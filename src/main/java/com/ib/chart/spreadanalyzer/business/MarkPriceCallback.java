/*
 * Delivers the mark price from generic ticks to the owning response, used when the client settings
 * enable that price type. If no data arrives, it falls back to the snapshot price, or to 0 when
 * that price is invalid.
 */
package com.ib.chart.spreadanalyzer.business;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.SubscriptionCallback;
import jclient.record.SnapshotValues;
import jclient.record.TickSnapshot;

import jutils.StringUtils;

/**
 * Receives the mark price of the underlying.
 */
class MarkPriceCallback extends SubscriptionCallback {
	final Contract2 contract;
	final SpreadAnalyzerResponse owner;

	MarkPriceCallback(SpreadAnalyzerResponse owner, InstrumentState subscription, Contract2 contract) {
		super(subscription);
		this.owner= owner;
		this.contract= contract;
	}

	@Override
	public void onPrice(double price, TickSnapshot snapshot) {
		SpreadAnalyzerResponse.applyUnderlyingPrice(owner, price);
	}

	@Override
	public void onNoData(boolean available) {
		// There is no further request here, unlike the last-or-close callback, so a no-data reply
		// settles the price at once.
		double mark= SnapshotValues.priceOf(contract);
		SpreadAnalyzerResponse.applyUnderlyingPrice(owner, StringUtils.isValid(mark) ? mark : 0);
	}
}
