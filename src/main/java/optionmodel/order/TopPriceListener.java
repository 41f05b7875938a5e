/*
 * On a top-of-book quote, it reprices a tracked order in FIX state P with the owner's pricer for
 * the order's action. It then stores the price, notifies change and unregisters itself from the
 * order's quote listeners.
 */
package optionmodel.order;

import app.marketdata.MarketDataType;

import jclient.Order;

import jfix.FixOrderState;

import syvivio.OrderType;

import optionmodel.DataSink;
import optionmodel.MarketDataEvent;

class TopPriceListener implements DataSink {

	final DelayedCalcListener owner;

	TopPriceListener(DelayedCalcListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean accepts(MarketDataType type) {
		return (type == MarketDataType.TOP);
	}

	@Override
	public void onMarketData(MarketDataEvent event) {
		Order order = owner.order;
		if (ContractInfo.marker() != null) {
			if (order.orderType() != OrderType.TRACKED) return;
			order = owner.order;
		}
		// Orders in any other FIX state leave the listener registered for the next quote.
		if (order.fixState() != FixOrderState.P) return;
		double price = owner.pricer.price(owner.order, owner.order.action());
		if (ContractInfo.marker() != null) {
			// A price of Double.MAX_VALUE is not applied, and the listener stays registered.
			if (price == Double.MAX_VALUE) return;
			owner.order.params().setPrice(price);
			owner.order.notifyChanged();
		}
		owner.order.context().quoteListeners().release(this);
	}
}
