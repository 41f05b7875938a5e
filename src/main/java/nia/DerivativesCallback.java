/*
 * Receives a derivative cache and asks it for the derivatives of the request's symbol and expiry
 * on one side, limited to the request's exchange. The batch goes to a SampleSelector, which
 * reports back through this object. A null cache and any error both reach the FailureReporter as a
 * failure of the request, and the shared cancelled flag stops the lookup once set.
 */
package nia;

import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeCacheCallback;
import feature.derivatives.Filter2;
import feature.derivatives.Filters;

import java.util.concurrent.atomic.AtomicBoolean;

import jfix.ColumnFilter;

/**
 * Called back with the DerivativeCache, looks up a sample option in it
 * 
 */
class DerivativesCallback implements DerivativeCacheCallback
{
	final AtomicBoolean cancelled;
	final Request request;
	final ColumnFilter side;
	final FailureReporter handler;

	DerivativesCallback(FailureReporter handler, AtomicBoolean cancelled, Request request, ColumnFilter side)
	{
		this.handler = handler;
		this.cancelled = cancelled;
		this.request = request;
		this.side = side;
	}

	@Override
	public void onReady(DerivativeCache cache)
	{
		// The null check comes before the cancel check, so a null cache is reported even for a
		// cancelled request.
		if ( cache == null )
		{
			onError("downstream error");

			return;
		}

		if ( cancelled.get() ) return;

		Filter2 exchangeFilter = Filters.exchange(request.getExchange());

		// The selector keeps this callback to read the cancel flag, the request and the handler,
		// and to report errors through onError.
		SampleSelector sampleSelector = new SampleSelector(this);

		cache.requestDerivatives(side, request.getSymbol(), request.getExpiry(), sampleSelector, exchangeFilter);
	}

	@Override
	public void onError(String errorReason)
	{
		handler.onFailure(request, errorReason);
	}
}
