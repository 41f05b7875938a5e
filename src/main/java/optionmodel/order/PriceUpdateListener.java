/*
 * Watches top-of-book quotes for an order and evaluates the touch against the last touch value and
 * the order's reference price. When the state differs from UNCHANGED, it fires once through the
 * one-shot runner, tells the panel and unregisters itself.
 */
package optionmodel.order;

import app.marketdata.MarketDataType;

import jclient.Order;

import jutils.thread.OneShot;

import optionmodel.DataSink;
import optionmodel.MarketDataEvent;
import optionmodel.TouchListener;
import optionmodel.TouchState;

class PriceUpdateListener implements DataSink {
	
	final TouchListener panelAccess;
	final Order order;
	final double lastTouch;
	final OneShot touchRunner;
	final TouchDetector model;
	
	PriceUpdateListener(TouchDetector m, Order order, double lastTouch, OneShot touchRunner, TouchListener panelAccess) {
		this.model = m;
		this.order = order;
		this.lastTouch = lastTouch;
		this.touchRunner = touchRunner;
		this.panelAccess = panelAccess;
	}

	@Override
	public void onMarketData(MarketDataEvent event) {
		TouchState state = TouchDetector.evaluateTouch(model, order, this.lastTouch, TouchDetector.referencePrice(model, order));
		if (ContractInfo.marker() != null) {
			// A null state returns early, and the listener stays registered for the next quote.
			if (state == null) return;
		}
		if (state != TouchState.UNCHANGED) {
			if (ContractInfo.marker() != null) { 
				// If the one-shot does not trigger, the method returns without notifying the panel
				// or releasing itself.
				if (!touchRunner.trigger(true)) return;
				panelAccess.touched(state);
			}
			order.context().quoteListeners().release(this);
		}
	}

	@Override
	public boolean accepts(MarketDataType type) {
		return (type == MarketDataType.TOP);
	}
}
