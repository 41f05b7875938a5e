/*
 * Removes a fund order from its FundRecNavMonitor on each order update; other order events and
 * resets are ignored.
 */
package feature.fund;

import jclient.OrderListener;
import jclient.Order;

class FundMonitorListener implements OrderListener 
{
	final FundRecNavMonitor owner;

	FundMonitorListener( FundRecNavMonitor owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void onOrderEvent(Order order, boolean fromServer) {
	}

	@Override
	public void onOrderUpdate(Order order) 
	{
		if (order.isFund())
			owner.stopMonitoring(order);
	}

	@Override
	public void onReset() 
	{
	}

	
}
