package trader.common.data.table;

import jclient.Contract2;
import jclient.TableRow;

/**
 * Takes the symbol typed into a table row: rows it accepts get a contract lookup for the symbol,
 * and the contract the user picks is handed back through handleSelection.
 */
public abstract class SymbolInputHandler implements IUserInputAcceptor
{
	protected SymbolInputHandler()
	{
	}

	/** Whether a symbol typed into the row is taken at all. */
	public abstract boolean accepts( TableRow row );

	/** Looks the typed symbol up for the row. */
	public abstract void onSymbolInput( String symbol, TableRow row, SymbolInfo info );

	/** The contract picked for the symbol typed into the row. */
	public abstract void handleSelection( Contract2 contract, TableRow row );

	/** Blank input and rows that are not accepted are ignored. */
	@Override
	public void acceptSymbol( String symbol, TableRow row, SymbolInfo info )
	{
		if ( symbol == null || symbol.trim().isEmpty() || !accepts( row ) )
		{
			return;
		}
		onSymbolInput( symbol.trim(), row, info == null ? SymbolInfo.NON_SPECIFIED : info );
	}
}
