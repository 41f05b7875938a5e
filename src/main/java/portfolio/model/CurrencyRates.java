package portfolio.model;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * The conversion pair found for each currency of a model or account, by currency code. Pairs
 * arrive from several lookups at once, so the table is safe to fill from any thread.
 */
public class CurrencyRates
{
	private final Map<String, Contract2> pairs = new ConcurrentHashMap<>();

	/** The pair of the currency, or null while none was found. */
	public Contract2 get(String currency)
	{
		return pairs.get(currency);
	}

	/** Stores the pair of a currency, replacing an earlier one. */
	public void put(String currency, Contract2 pair)
	{
		pairs.put(currency, pair);
	}

	public boolean containsKey(String currency)
	{
		return pairs.containsKey(currency);
	}

	/** The currencies with a pair. */
	public Set<String> keySet()
	{
		return pairs.keySet();
	}

	public int size()
	{
		return pairs.size();
	}

	@Override
	public String toString()
	{
		return pairs.toString();
	}
}
