package trader.common.data.table;

import jclient.TableRow;

/** Takes what the user typed into a table cell, such as a new symbol for the row. */
public interface IUserInputAcceptor
{
	/** What the typed symbol stands for. */
	enum SymbolInfo
	{
		/** Resolve the symbol the usual way. */
		NON_SPECIFIED,
		/** The symbol at its home exchange. */
		HOME_EXCHANGE,
		/** Let the user pick the product among the matches. */
		SELECT_PRODUCT
	}

	/** Puts the contract of the typed symbol into the row. */
	void acceptSymbol( String symbol, TableRow row, SymbolInfo info );

	default void accept( String symbol, TableRow row, SymbolInfo info )
	{
		acceptSymbol( symbol, row, info );
	}
}
