/*
 * Forwards every event to the wrapped listener, but passes a stop on only while the holder is
 * marked listening, after clearing that flag and closing and detaching the holder's subscription.
 */
package jconnection.service;

import twslaunch.jconnection.RendererTooltipGenerator;

class CloseOnceListener implements ServiceListener
{
	final ServiceHolder holder;
	final ServiceListener delegate;

	CloseOnceListener(ServiceHolder holder, ServiceListener delegate)
	{
		this.holder = holder;
		this.delegate = delegate;
	}


	@Override
	public void onEvent(dividendsSplitsKey key)
	{
		delegate.onEvent(key);
	}

	@Override
	public void onStop(String reason, ServiceType serviceType, ServiceName serviceName, RendererTooltipGenerator data)
	{

		boolean meant = ServiceHolder.isListening(holder);
		if (!meant) {
			return;
		}

		ServiceHolder.setListening(holder, false);

		// getAndSet(null) takes the subscription out of the holder before closing it, so the
		// holder keeps no closed one.
		Subscription subscription = ServiceHolder.getSubscriptionRef(holder).getAndSet(null);
		if (subscription != null) {
			subscription.close();
		}
		delegate.onStop(reason, serviceType, serviceName, data);
	}

}
