/*
 * Handles drag-and-drop on the click trader's quote table. A dropped contract, or a dropped row
 * that is not synced, makes the trader select that contract. As a drag source it exports only the
 * contract last passed to setDraggedContract, and only from a QuoteTable. exportDone clears that
 * contract so a finished drag does not carry into the next one.
 */
package norveza;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

import jclient.Contract2;
import jclient.TableRow;

import pelbetec.selection.Context;

import jtable.row.BaseRowTable;

import trader.common.data.ContractDragSource;
import trader.common.data.ContractTransferHandler;
import trader.common.data.ContractTransferable;
import trader.common.quote.QuoteTable;

public class QuoteTableTransferHandler extends ContractTransferHandler implements ContractDragSource
{
	private Contract2 draggedContract;
	private final ClickTrader clickTrader;

	public QuoteTableTransferHandler(ClickTrader clickTrader)
	{
		this.clickTrader = clickTrader;
	}

	@Override
	protected void importContracts(JComponent c, Contract2[] lastDraggedContracts, Context ctx)
	{
		// Only the first dropped contract is selected, so the array must hold at least one.
		clickTrader.selectContract( lastDraggedContracts[0], false );
	}

	@Override
	protected void importRows(JComponent c, TableRow[] lastDraggedRows)
	{
		int[] guard = ClickTrader.guardFlags();
		TableRow row = lastDraggedRows[0];
		
		// While guard flags are present, a row without a contract is ignored; only the first row
		// is checked.
		if (guard != null && row.getContract() == null)
			return;
		
		if (!row.isSynced())
		{
			clickTrader.selectContract( lastDraggedRows[0].getContract(), false );
		}
	}

	@Override
	public void setDraggedContract(Contract2 contract)
	{
		this.draggedContract = contract;
	}

	@Override
	protected Transferable createTransferable(JComponent c)
	{
		// Without a contract set beforehand there is nothing to export, so the drag is refused by
		// returning null.
		if (c instanceof QuoteTable && draggedContract != null)
		{
			return new ContractTransferable( draggedContract, Context.BOOK_TRADER );
		}

		return null;
	}

	@Override
	public int getSourceActions(JComponent c)
	{
		return COPY | MOVE;
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action)
	{
		draggedContract = null;
	}

	@Override
	public Context getSelectionContext(BaseRowTable t)
	{
		return Context.BOOK_TRADER_QUOTE_TABLE;
	}
}
