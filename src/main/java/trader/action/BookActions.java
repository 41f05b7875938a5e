package trader.action;

import feature.customspread.CustomSpread;

import jclient.Contract2;
import jclient.OrderRow;

import trader.common.data.table.IUserInputAcceptor;

/**
 * What a book window does with the rows and input of its tables: symbols typed for a row, a row
 * opening another book, a spread chosen for a row.
 */
public interface BookActions
{
	/** Whether the book acts on the row. */
	boolean canHandle( OrderRow row );

	/** The user typed a symbol for the row. */
	void sendSymbol( String symbol, OrderRow row, IUserInputAcceptor.SymbolInfo info );

	/** The row asks the book to show the contract. */
	void onBookUpdate( Contract2 contract, OrderRow row );

	/** The user chose a spread for the row. */
	void onSpread( CustomSpread spread, OrderRow row );

	/** Runs the book's main action. */
	ActionHandler getActionHandler();

	/** Reloads what the book shares with its window group. */
	default void refreshGroup() throws ActionException
	{
		// books that share nothing with their group have nothing to reload
	}

	/** Checks that the book's actions can run; throws the reason they cannot. */
	default void checkActions() throws ActionCheckException
	{
		// books without preconditions always pass
	}
}
