package trader.common;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * Tells whether a contract has a usable price yet: a valid last price from its live market
 * data.
 */
public final class PriceValidator
{
	public static final PriceValidator INSTANCE = new PriceValidator();

	private PriceValidator()
	{
	}

	/** True when the contract has no valid last price (or is no contract). */
	public boolean isEmpty( Contract2 contract )
	{
		if ( Contract2.isNull( contract ) || !contract.hasData() )
		{
			return true;
		}
		double last = contract.getLastPrice();
		return Double.isNaN( last ) || !StringUtils.isValid( last );
	}

	/** True when the contract has a valid last price. */
	public boolean hasPrice( Contract2 contract )
	{
		return !isEmpty( contract );
	}
}
