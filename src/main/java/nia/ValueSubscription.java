package nia;

import com.ib.jolt.util.log.LogWriter;

import java.util.function.DoubleConsumer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * The price of one contract handed to a listener. The subscription observes the contract's market
 * data record; on each update it reads the last price and hands it to the listener (subclasses may
 * filter in onUpdate). The request id names the subscription in logs. After destroy the record is
 * left and nothing more is handed out.
 */
public class ValueSubscription implements RecordHandle
{
	private final Contract2 contract;
	private final String requestId;
	private final DoubleConsumer listener;
	/** Value last read; Double.MAX_VALUE while none is known. */
	private volatile double value = Double.MAX_VALUE;
	private volatile boolean subscribed;
	private volatile boolean destroyed;

	public ValueSubscription(Contract2 contract, String requestId, DoubleConsumer listener)
	{
		this.contract = contract;
		this.requestId = requestId;
		this.listener = listener;
	}

	/** Starts observing the contract's market data; a second call, or one after destroy, does nothing. */
	public synchronized void subscribe()
	{
		if ( destroyed || subscribed || contract == null ) return;
		subscribed = true;
		contract.subscribe(this, jclient.record.MarketBook.DEFAULT_PRIORITY);
	}

	/** Leaves the contract's market data; the listener gets no more values. */
	public synchronized void destroy()
	{
		if ( destroyed ) return;
		destroyed = true;
		if ( subscribed && contract != null ) contract.unsubscribe(this);
		subscribed = false;
		LogWriter.Info(this, "NIA: value subscription destroyed", requestId);
	}

	public boolean isDestroyed()
	{
		return destroyed;
	}

	public Contract2 getContract()
	{
		return contract;
	}

	public String getRequestId()
	{
		return requestId;
	}

	/** The value last read from the contract; Double.MAX_VALUE while none is known. */
	public double getValue()
	{
		return value;
	}

	@Override
	public boolean keepAliveAllowed()
	{
		return true;
	}

	@Override
	public void onRecordChanged(RecordEvent event)
	{
		if ( destroyed ) return;
		InstrumentState quote = contract.getQuote();
		value = quote == null ? Double.MAX_VALUE : quote.getLastPrice();
		onUpdate();
	}

	/** Hands the value last read to the listener. */
	protected void onUpdate()
	{
		if ( !destroyed && listener != null ) listener.accept(value);
	}

	@Override
	public String toString()
	{
		return "ValueSubscription[" + requestId + " " + contract + "]";
	}
}
