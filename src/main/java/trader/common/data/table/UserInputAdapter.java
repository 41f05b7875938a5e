package trader.common.data.table;

import jclient.OrderRow;
import jclient.TableRow;

/**
 * Takes typed symbols for the order rows of a table: a symbol typed into a row goes to
 * stringEntered when the row accepts input; symbols typed into other rows are refused.
 */
public abstract class UserInputAdapter implements IUserInputAcceptor
{
	/** True when the row takes typed input now. */
	public abstract boolean acceptsInput( OrderRow row );

	/** The symbol typed into the row. */
	public abstract void stringEntered( String text, OrderRow row, SymbolInfo info );

	@Override
	public void acceptSymbol( String symbol, TableRow row, SymbolInfo info )
	{
		if ( row instanceof OrderRow && acceptsInput( (OrderRow) row ) )
		{
			stringEntered( symbol, (OrderRow) row, info == null ? SymbolInfo.NON_SPECIFIED : info );
		}
	}
}
