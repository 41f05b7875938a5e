package trader.rebalance.portfolio;

import jclient.Contract2;

/**
 * The cash row of the account's base currency. Its value is the cash left after the positions
 * the table holds, so it is adjusted by the rows' values; it matches a model's currency target
 * whatever currency the model names.
 */
public class BaseCurrencyRebalanceRow extends CurrencyRebalanceRow
{
	public BaseCurrencyRebalanceRow(PortfolioTableModel table, String currencyName, Contract2 tradeGroup)
	{
		super(table, currencyName, tradeGroup);
	}

	/** The base currency pays for the positions, so their values are taken off its cash. */
	@Override
	boolean isAdjustable()
	{
		return true;
	}
}
