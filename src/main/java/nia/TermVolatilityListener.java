package nia;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.log.LogWriter;

import solleza.data.MarkerPrice;

import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.RecordObserver;
import jclient.PortfolioTableListener;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordHandle;

import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

/**
 * The contract of one term of an interpolated volatility: takes the definition answer for the term,
 * subscribes to the implied volatility of the contract found and keeps each valid one in the
 * term's slot, after which the blended volatility is published again.
 */
class TermVolatilityListener implements PortfolioTableListener, RecordHandle, RecordObserver
{
	final InterpolatedVolatility volatility;
	final String term;
	final double underlyingConid;
	final ClientContext ctx;
	final AtomicReference<Volatility> volRef;
	private volatile Contract2 contract;

	TermVolatilityListener(InterpolatedVolatility volatility, String term, double underlyingConid, ClientContext ctx,
			AtomicReference<Volatility> volRef)
	{
		this.volatility = volatility;
		this.term = term;
		this.underlyingConid = underlyingConid;
		this.ctx = ctx;
		this.volRef = volRef;
	}

	@Override
	public void process(SecdefResponse response)
	{
		if ( InterpolatedVolatility.accessCollector(volatility).isDestroyed() ) return;

		OrderBatch entries = response == null || response.isFailed() ? null : response.entries();
		if ( entries == null || entries.isEmpty() )
		{
			LogWriter.Warn(volatility, "No contract for term", term, underlyingConid);
			return;
		}
		Contract2 found = ctx.getContractFactory().create(entries.get(0));
		contract = found;
		MarkerPrice.IMPL_VOL.subscribe(found.getState(), this);
		InterpolatedVolatility.accessCollector(volatility).add(() -> MarkerPrice.IMPL_VOL.desubscribe(found.getState(), this));
		update();
	}

	@Override
	public boolean keepAliveAllowed()
	{
		return false;
	}

	@Override
	public void onMarketData(RecordEvent event)
	{
		update();
	}

	/** Keeps the term contract's implied volatility when valid and publishes the blend. */
	private void update()
	{
		Contract2 c = contract;
		if ( c == null || InterpolatedVolatility.accessCollector(volatility).isDestroyed() ) return;

		Volatility vol = MarkerPrice.IMPL_VOL.getVolatility(c, KeepAlivePreference.AS_IS);
		if ( !Volatility.isValid(vol) ) return;

		volRef.set(vol);
		InterpolatedVolatility.accessPublish(volatility);
	}
}
