/*
 * Holds the symbol, expiry and exchange of a derivatives lookup and compares requests by these
 * three values, so equal requests hash alike and can serve as map keys.
 */
package nia;

import java.util.Objects;

/**
 * What a derivatives lookup asks for: the underlying symbol, the expiry and the exchange.
 */
final class Request
{
	private final String symbol;
	private final String expiry;
	private final String exchange;

	Request(String symbol, String expiry, String exchange)
	{
		this.symbol = symbol;
		this.expiry = expiry;
		this.exchange = exchange;
	}

	String getSymbol()
	{
		return symbol;
	}

	String getExpiry()
	{
		return expiry;
	}

	String getExchange()
	{
		return exchange;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof Request)) return false;
		Request r = (Request) o;
		// Objects.equals lets any field be null, and two null fields count as equal.
		return Objects.equals(symbol, r.symbol) && Objects.equals(expiry, r.expiry) && Objects.equals(exchange, r.exchange);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(symbol, expiry, exchange);
	}

	@Override
	public String toString()
	{
		// Symbol "ABC", expiry "E1" and exchange "X" give "ABC E1@X".
		return symbol + " " + expiry + "@" + exchange;
	}
}
