package jfix;

import jclient.ExchangeProtocol;

import trader.order.OrderKind;

/**
 * Security definition request for the one contract of a conid and exchange pair.
 */
public class SecdefRequest extends SecDefReqByConid
{
	private final ConidExchangePair pair;

	public SecdefRequest(
			final OrderKind kind,
			final ConidExchangePair pair )
	{
		// No index range: the request covers its whole, one-pair list.
		super( new ArConidExchangePair( pair ), -1, -1, ExchangeProtocol.DEFAULT, true, kind );
		this.pair = pair;
	}

	/** The conid and exchange the definition is asked for. */
	public ConidExchangePair getPair()
	{
		return pair;
	}
}
