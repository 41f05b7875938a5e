/*
 * Keeps an order's option model current by refreshing it in the cache on each top-of-book quote;
 * accepts declines other market data types.
 */
package optionmodel.order;

import app.marketdata.MarketDataType;

import jclient.Order;

import optionmodel.DataSink;
import optionmodel.MarketDataEvent;

class QuoteSubscriber implements DataSink {
	
	final Order order;
	final EquityOptionModelCache subscriber;
	
	QuoteSubscriber(EquityOptionModelCache subscriber, Order order) {
		this.subscriber = subscriber;
		this.order = order;
	}

	@Override
	public boolean accepts(MarketDataType type) {
		return (type == MarketDataType.TOP);
	}

	@Override
	public void onMarketData(MarketDataEvent event) {
		subscriber.refresh(order);
	}
}
