/*
 * Market-data sink that accepts only TOP data and hands each event to the controller's current
 * DataSink. It also keeps a counter that callers raise and lower.
 */
package optionmodel.order;

import app.marketdata.MarketDataType;

import jclient.InstanceListener;

import optionmodel.DataSink;

import optionmodel.MarketDataEvent;

class TopDataListener implements InstanceListener, DataSink {
	private int count;
	final OptionOrderController owner;
	
	private TopDataListener(OptionOrderController o) {
		this.owner = o;
		count = 0;
	}
	
	/**
	 * The counter has no bounds; two increments then one decrement return 1.
	 */
	public int increment() {
		return ++count;
	}
	
	public int decrement() {
		return --count;
	}

	@Override
	public boolean accepts(MarketDataType type) {
		return (type == MarketDataType.TOP);
	}

	@Override
	public void onMarketData(MarketDataEvent quoteEvent) {
		String flag = ContractInfo.flag();
		DataSink listener = OptionOrderController.getDataSink(owner);
		// With ContractInfo.flag() set, the event is dropped when the controller has no sink;
		// otherwise the sink is used as returned.
		if (flag != null) {
			if (listener == null) {
				return;
			}
			listener = OptionOrderController.getDataSink(owner);
		}
		listener.onMarketData(quoteEvent);
	}

	// lets the controller reach the private constructor
	TopDataListener(OptionOrderController o, DelayedRunner marker) {
		this(o);
	}
}
