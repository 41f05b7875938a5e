/*
 * Forwards the resolved underlying quote to its InterpolatedVolatility so that it can request last
 * trade dates; a failure only logs a warning, which ends the lookup for that volatility.
 */
package nia;

import com.ib.jolt.util.log.LogWriter;

import jclient.Contract2;

import trader.common.data.DataCallback;

class UnderlyingListener implements DataCallback
{
	final InterpolatedVolatility volatility;

	UnderlyingListener(InterpolatedVolatility volatility)
	{
		this.volatility = volatility;
	}

	@Override
	public void onData(Contract2 uQuote)
	{
		InterpolatedVolatility.accessOnQuote(volatility, uQuote);
	}

	@Override
	public void onFailure(String errorMessage)
	{
		LogWriter.Warn(this, "Can't resolve underlying", InterpolatedVolatility.accessContractId(volatility));
	}
}
