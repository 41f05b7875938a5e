/*
 * Asks the underlying subscription for a price and walks a fallback chain on each no-data reply:
 * last-or-close, then mark price, then mark price from generic ticks when the source allows it,
 * and finally the snapshot price. Every outcome ends in applyUnderlyingPrice, which releases the
 * owner's waiting listeners.
 */
package com.ib.chart.spreadanalyzer.business;

import com.ib.chart.spreadanalyzer.business.SpreadAnalyzerRiskNav.UnderlyingSource;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceType;
import jclient.SubscriptionCallback;
import jclient.record.SnapshotValues;
import jclient.record.TickSnapshot;

import jutils.StringUtils;

/**
 * Requests the underlying price, falling back from last or close to mark price.
 */
class LastOrClosePriceCallback extends SubscriptionCallback {
	/**
	 * Keeps PriceType used at last request.
	 */
	private PriceType priceType= PriceType.LAST_OR_CLOSE;
	final InstrumentState subscription;
	final Contract2 contract;
	final SpreadAnalyzerResponse owner;
	final UnderlyingSource source;

	LastOrClosePriceCallback(SpreadAnalyzerResponse owner, InstrumentState subscription, InstrumentState subscription2, UnderlyingSource source, Contract2 contract) {
		super(subscription);
		this.owner= owner;
		// Follow-up requests go through this second state, while the super constructor receives
		// the first; the response passes the same state for both.
		this.subscription= subscription2;
		this.source= source;
		this.contract= contract;
	}

	@Override
	public void onPrice(double price, TickSnapshot snapshot) {
		SpreadAnalyzerResponse.applyUnderlyingPrice(owner, price);
	}

	@Override
	public void onNoData(boolean available) {
		// priceType records the last step tried, so each no-data reply moves exactly one step down
		// the chain.
		if (priceType == PriceType.LAST_OR_CLOSE) {
			priceType= PriceType.MARK_PRICE;
			subscription.request(priceType, null, source.timeout(), this);
			return;
		}

		if ((priceType == PriceType.MARK_PRICE && source.queryPlPriceGenTick())) {
			priceType= PriceType.MARK_PRICE_GENTICK;
			subscription.request(priceType, null, source.timeout(), this);
			return;
		}

		// This is the end of the chain: an invalid snapshot price is replaced by 0, so the owner's
		// listeners are still called rather than left waiting.
		double mark= SnapshotValues.priceOf(contract);
		SpreadAnalyzerResponse.applyUnderlyingPrice(owner, StringUtils.isValid(mark) ? mark : 0);
	}
}
