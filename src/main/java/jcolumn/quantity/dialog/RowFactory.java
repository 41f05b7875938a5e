package jcolumn.quantity.dialog;

import ji18n.Language;

import jcolumn.quantity.AccountQuantities;

import jtable.basic.RowCollection;
import jtable.basic.RowCollectionImpl;

public class RowFactory
{
	/**
	 * Adds one row per account in getAccounts order, then a total row. When disabled, it returns
	 * right after the first account row and adds no total. With no accounts the loop never runs,
	 * so only the total row is returned, even when disabled.
	 */
	public static RowCollection<AccountRow> buildRows(AccountQuantities quantity)
	{
		final RowCollectionImpl<AccountRow> result = new RowCollectionImpl<AccountRow>();

		// Read once, so a flag change during the loop cannot change the shape of this result.
		boolean disabled = AccountRow.isDisabled();
		for (String account : quantity.getAccounts())
		{
			result.add(createRow(account, quantity));
			
			// in this mode only the first account is listed, without a total row
			if(disabled)return result;
		}

		result.add(createTotalRow(quantity));
		return result;
	}

	/**
	 * Creates row for {@code account} with all quantity information.
	 * @param account account.
	 * @param quantity contains account quantities.
	 * @return row for {@code account} with all quantity information.
	 */
	private static AccountRow createRow(String account, AccountQuantities quantity)
	{
		return new AccountRow(account, quantity.getPosition(account), quantity.getDlv(account), quantity.getNlv(account), quantity.getPercent(account));
	}

	/**
	 * Creates row with total quantities for {@code quantity}.
	 * @param quantity contains total quantities.
	 * @return row with total quantities for {@code quantity}.
	 */
	private static AccountRow createTotalRow(AccountQuantities quantity)
	{
		// The total row's name is the localized "Total" label, not an account name.
		return new AccountRow(Language.get("Total"), quantity.getTotalPosition(), quantity.getTotalDlv(), quantity.getTotalNlv(), quantity.getTotalPercent());
	}
}
