package trader.common;

import java.awt.Component;

/**
 * An order value that passes the input checks but cannot be traded, e.g. a price the market
 * rules refuse. It is shown to the user as an error rather than a warning.
 */
public class TradeException extends ValidationException
{
	private static final long serialVersionUID = 1L;

	public TradeException( String message )
	{
		super( message );
	}

	public TradeException( String message, Component relativeComponent )
	{
		super( message, relativeComponent );
	}
}
