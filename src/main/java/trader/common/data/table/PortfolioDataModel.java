package trader.common.data.table;

import feature.customspread.CustomSpread;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;

/**
 * What a table's data model does with the user's input in its rows: a typed symbol, a contract
 * or position picked from a list, a spread chosen for a row. Models implement the callbacks for
 * the kind of row they hold (order rows or plain table rows); input a model does not handle is
 * ignored.
 */
public interface PortfolioDataModel extends IUserInputAcceptor
{
	/**
	 * The data model of tables that only show rows (confirmation and comparison tables): no row
	 * takes input, so whatever is typed or picked is ignored.
	 */
	PortfolioDataModel TABLE_DEFAULTS = new PortfolioDataModel()
	{
		@Override
		public boolean isAccepted( TableRow row )
		{
			return false;
		}
	};

	/** Whether the row takes input; every row by default. */
	default boolean isAccepted( TableRow row )
	{
		return row != null;
	}

	/** Whether the order row takes input. */
	default boolean accepts( OrderRow row )
	{
		return isAccepted( row );
	}

	/** Whether the row takes input, asked the way its kind is asked. */
	default boolean canAccept( TableRow row )
	{
		return row instanceof OrderRow ? accepts( ( OrderRow ) row ) : isAccepted( row );
	}

	/** The user typed a symbol into a row. */
	default void onSymbolEntered( String symbol, TableRow row, SymbolInfo info )
	{
		// models without symbol entry ignore it
	}

	/** The user typed a symbol into an order row. */
	default void onSymbolInput( String symbol, OrderRow row, SymbolInfo info )
	{
		onSymbolEntered( symbol, row, info );
	}

	@Override
	default void acceptSymbol( String symbol, TableRow row, SymbolInfo info )
	{
		if ( row instanceof OrderRow )
		{
			onSymbolInput( symbol, ( OrderRow ) row, info );
		}
		else
		{
			onSymbolEntered( symbol, row, info );
		}
	}

	/** The user picked a contract for a row. */
	default void onContractSelected( Contract2 contract, TableRow row )
	{
		// models without contract choice ignore it
	}

	/** Selects the contract in the model, as if the user picked it for the row (null for a new row). */
	default void select( Contract2 contract, TableRow row )
	{
		onContractSelected( contract, row );
	}

	/** The user picked a position's contract for an order row. */
	default void onPositionSelected( Contract2 contract, OrderRow row )
	{
		onContractSelected( contract, row );
	}

	/** The user picked a spread for a row. */
	default void onSpreadSelected( CustomSpread spread, TableRow row )
	{
		// models without spreads ignore it
	}

	/** The user picked a spread for an order row. */
	default void onSpreadSelected( CustomSpread spread, OrderRow row )
	{
		onSpreadSelected( spread, ( TableRow ) row );
	}
}
