/*
 * Identifies a derivative contract by symbol, strike and right, for use as a map or set key.
 * equals compares all three fields, and hashCode mixes the same three so keys that compare equal
 * hash alike. A second constructor copies the fields from a cache entry.
 */
package feature.volatilitylab.base;

import jsecdef.DerivativeCacheEntry;

/**
 * Contract key contains the most important derivative attributes except
 * the expiration, which is assumed to be already specified by the context.
 */
public class ContractKey
{
	private final String symbol;
	private final double strike;
	private final char right;

	public double getStrike()
	{
		return strike;
	}
	
	public String getSymbol()
	{
		return symbol;
	}
	
	public ContractKey(String symbol, double strike, char right)
	{
		this.symbol = symbol;
		this.strike = strike;
		this.right = right;
	}

	public ContractKey(DerivativeCacheEntry entry)
	{
		this(entry.getSymbol(), entry.getStrike(),
				entry.getRight());
	}
	
	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof ContractKey)) return false;
		ContractKey otherKey = (ContractKey) other;
		// symbol must not be null, since both equals and hashCode call methods on it.
		return right == otherKey.right &&
				strike == otherKey.strike &&
				symbol.equals(otherKey.symbol);
	}
	
	@Override
	public int hashCode()
	{
		long bits = Double.doubleToLongBits(strike);
		// The 64-bit strike is folded to 32 bits by XOR of its two halves, then mixed with right
		// and the symbol hash using the factor 31.
		return (right * 31 + (int) (bits ^ (bits >>> 32))) * 31 + symbol.hashCode();
	}
	
	@Override
	public String toString()
	{
		return "(" + symbol + " " + right + " " + strike + ")";
	}
}
