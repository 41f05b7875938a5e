/*
 * Handles drag-and-drop on the click trader table, letting the user drag orders from one price row
 * to another in the same column. createTransferable records the cell where the drag began.
 * importData checks that the drop is on the same table and column but a different row. Depending
 * on preferences, it then reprices plain orders through moveOrders or hands advanced orders to
 * their column through moveAdvancedOrders. Moved orders are resubmitted through the main context's
 * order manager, and exportDone refreshes the table afterwards.
 */
package norveza;

import norrivio.attribs.internal.ShowOrderConfirmOatsFields;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import norveza.columns.ClickTraderAdvOrderColumn;
import norveza.columns.ClickTraderBaseColumn;

import jclient.Order;
import jclient.TableRow;

import jfix.FixCharUtil;

import pelbetec.selection.Context;

import syvivio.OrderType;

import jtable.basic.CellContext;
import jtable.row.BaseRowTable;

import jutils.StringUtils;

import trader.common.data.RowTransferHandler;
import trader.order.OrderDialogFactory;
import trader.order.OrderFlag;
import trader.order.OrderKind;

public class ClickTraderTransferHandler extends RowTransferHandler
{
	private final ClickTrader clickTrader;

	/**
	 * The model is looked up through clickTrader on each call rather than being cached in a field.
	 */
	private ClickTraderContext2 getModel()
	{
		return clickTrader.getTableModel();
	}

	public ClickTraderTransferHandler(ClickTrader clickTrader)
	{
		this.clickTrader = clickTrader;
	}

	@Override
	protected Transferable createTransferable(JComponent c)
	{
		ClickTraderTable tbl = clickTrader.getTable();
		
		// The table records the row, column and cell component of the last drag, and these define
		// the drag origin.
		int row = tbl.lastDraggedRow();
		int[] guard = ClickTrader.guardFlags();
		int column = tbl.lastDraggedColumn();
		int cellComponentIndex = tbl.lastDraggedCellComponent();
		
		boolean isTransferable;
		if (guard != null)
		{
			// An out-of-range cell yields no transferable, which cancels the drag before
			// canDragColumn sees a bad index.
			if (column < 0 || column >= tbl.getColumnCount())
				return null;
			
			if (row < 0 || row >= tbl.getRowCount())
				return null;
			
			isTransferable = tbl.canDragColumn( column, row );
		}
		else
		{
			isTransferable = column != 0;
		}
		
		if (isTransferable)
		{
			// The transfer carries the source table and cell so that importData can compare them
			// with the drop target.
			return new ClickTraderRowTransfer( tbl, row, column, cellComponentIndex );
		}

		return null;
	}

	@Override
	public int getSourceActions(JComponent c)
	{
		return MOVE | COPY;
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action)
	{
		// Every export triggers a full table refresh so rows show where orders moved. The source
		// must be a JTable whose model is a ClickTraderContext2, or the cast throws.
		ClickTraderContext2 m = (ClickTraderContext2) ((JTable) source).getModel();
		m.fireTableDataChanged();
	}

	@Override
	public Context getSelectionContext(BaseRowTable t)
	{
		return Context.BOOK_TRADER;
	}

	@Override
	public boolean importData(JComponent c, Transferable t, TransferHandler.TransferSupport support)
	{
		int[] guard = ClickTrader.guardFlags();
		try
		{
			// Rejecting other flavors here keeps getTransferData below from being asked for data
			// the transferable cannot supply.
			if (guard != null && !t.isDataFlavorSupported( ClickTraderRowTransfer.ROW_FLAVOR ))
				return false;

			ClickTraderRowTransfer dragTf = (ClickTraderRowTransfer) t.getTransferData( ClickTraderRowTransfer.ROW_FLAVOR );

			JTable tbl;
			if (guard == null || c instanceof JTable)
			{
				tbl = (JTable) c;
			}
			else
			{
				// A drop may arrive on a component inside the table, so the enclosing JTable is
				// looked up; if there is none, the drop is refused.
				tbl = (JTable) SwingUtilities.getAncestorOfClass( JTable.class, c );
			}

			if (guard != null && tbl == null)
				return false;

			ClickTraderContext2 dstPane = (ClickTraderContext2) tbl.getModel();

			// The destination comes from the table's current selection, not from the drop point.
			int dstRow = tbl.getSelectedRow();
			int dstCol = tbl.getSelectedColumn();
			
			int cellComponentIndex = -1;

			if (guard == null)
				return (dragTf.getRow() & 1) != 0;

			if (tbl instanceof ClickTraderTable)
			{
				// For a ClickTraderTable, the selected cell component chooses which sub-cell
				// advanced orders move into; otherwise it stays -1.
				cellComponentIndex = ((ClickTraderTable) tbl).getCurrentCellComponent();
			}

			// only drops on the table the drag started from
			if (dragTf.getTable() != tbl)
				return false;

			// the drop must stay in the same column but land on another row
			if (dragTf.getRow() == -1 || dragTf.getRow() == dstRow)
				return false;
			
			if (dragTf.getColumn() == -1 || dragTf.getColumn() != dstCol)
				return false;

			int numberOfRows = dstPane.getRowCount();
			
			// Clamps the destination into 0..rowCount. For example, an empty selection of -1, when
			// the drag began on another row, becomes row 0.
			if (dstRow < 0)
			{
				dstRow = 0;
			}
			else if (dstRow > numberOfRows)
			{
				dstRow = numberOfRows;
			}

			// Moving plain orders takes precedence. The advanced-order preference is only checked
			// when it is off, and the drop still reports success if neither preference is on.
			if (dstPane.getContext().getPrefs().moveOrdersOnDrag())
			{
				moveOrders( dragTf.getRow(), dstRow, dstCol );
				return true;
			}

			if (dstPane.getContext().getPrefs().moveAdvancedOrdersOnDrag())
				moveAdvancedOrders( dragTf.getRow(), cellComponentIndex, dstRow, dstCol );

			return true;
		}
		catch (Exception e)
		{
			// Any failure, such as a cast or transfer error, is logged and the drop is reported as
			// not accepted.
			StringUtils.logError( "Error", e );
		}

		return false;
	}

	private void moveAdvancedOrders(int draggedBookIndex, int cellComponentIndex, int bookIndex, int columnIndex)
	{
		int[] guard = ClickTrader.guardFlags();
		// The view column is converted to the model index, because view and model column order can
		// differ.
		int modelIndex = clickTrader.getTable().convertColumnIndexToModel( columnIndex );
		
		ClickTraderAdvOrderColumn col = (ClickTraderAdvOrderColumn) CellContext.findColumn( getModel(), modelIndex,
				bookIndex, ClickTraderAdvOrderColumn.class );
		
		if (guard != null && col == null)
			return;

		// The advanced order column itself moves the orders from the dragged row's cell component
		// to the target row.
		col.moveOrders( getModel(), draggedBookIndex, cellComponentIndex, bookIndex );
	}

	private void moveOrders(int src, int dst, int col)
	{
		int[] guard = ClickTrader.guardFlags();
		boolean dialogShown = false;
		int modelIndex = clickTrader.getTable().convertColumnIndexToModel( col );
		
		// The price column at the destination row supplies the cell component key that selects
		// which of the source row's orders move.
		ClickTraderBaseColumn pxCol = (ClickTraderBaseColumn) CellContext.findColumn( getModel(), modelIndex, dst,
				ClickTraderBaseColumn.class );
		
		if (guard != null && pxCol == null)
			return;

		FixCharUtil cellComponent = pxCol.getComponentSpec().getKey();

		List orders = getModel().getRowData( src ).getOrders( cellComponent );
		
		ClickTraderRow brow = getModel().getRowAt( dst );

		// Walks the orders from last to first, so i == 0 marks the final order; that value is
		// passed to the dialog as its close setting.
		for ( int i = orders.size() - 1; i >= 0; i-- )
		{
			Order order = (Order) orders.get( i );
			
			boolean locked = order.getOrderAttributes().isLocked();
			boolean canSendOrder = false;
			
			if (guard != null)
			{
				// Locked orders keep their price and are not resubmitted.
				if (locked)
					continue;

				// only the first moved order opens the dialog
				if (!dialogShown)
				{
					// One confirmation covers the whole drop. Cancelling returns before any order
					// is repriced or submitted.
					dialogShown = true;
					ClickTraderOrderDialog dialog = OrderDialogFactory.create( clickTrader, order, null );
					
					boolean closeDialog = (i == 0);
					dialog.setup( closeDialog, brow.getPrice(), order );

					boolean ok = dialog.showAndConfirm();
					if (!ok)
						return;
				}

				// Checked for each order, this attribute decides below whether the order goes out
				// through submitWithFlags or plain submit.
				canSendOrder = ShowOrderConfirmOatsFields.ATTRIBUTE.isEnabledFor( order );
			}

			// The column refreshes the destination row's price before that price is copied onto
			// the order.
			pxCol.updatePrice( getModel(), brow );

			if (guard == null)
			{
				order.setTriggerPrice( brow.getPrice() );
			}
			else
			{
				// move the order's price to the destination row
				if (order.getOrderType() == OrderType.LIMIT)
				{
					order.setLimitPrice( brow.getPrice() );
				}
				else if (order.getOrderType() == OrderType.STOP
						|| order.getOrderType() == OrderType.STOP_LIMIT
						|| order.getOrderType() == OrderType.MARKET_IF_TOUCHED)
				{
					order.setTriggerPrice( brow.getPrice() );
				}
				
				// stop limit orders also shift their limit price
				if (order.getOrderType() == OrderType.STOP_LIMIT)
				{
					// Keeps the limit price's offset from the aux price. For example, aux 100,
					// limit 101 and a row price of 105 give a diff of 5, so the new limit is 106
					// before tick rounding and adjustment.
					double priceDiff = brow.getPrice() - order.getAuxPrice();
					order.setLimitPrice( getModel().getPriceRounder().adjust(
							getModel().getPriceRounder().roundToTick( order.getLimitPrice() + priceDiff, order ),
							order, false ) );
				}
			}

			boolean resetKind = OrderKind.needsReset( order.getKind() );

			if (guard == null)
			{
				if (resetKind)
					getMainContext().getOrderManager().submitWithFlags( order, new OrderFlag[0] );

				getMainContext().getOrderManager().submit( order );
				break;
			}

			// Kinds that need a reset go back to DEFAULT before the order is attached and
			// resubmitted.
			if (resetKind)
			{
				order.setKind( OrderKind.DEFAULT );
			}

			// The order is attached to the destination row and marked with 2 before submission, so
			// the row shows it at its new price.
			brow.attachOrder( order );
			clickTrader.markOrder( order, 2 );

			if (canSendOrder)
			{
				getMainContext().getOrderManager().submitWithFlags( order, new OrderFlag[0] );
			}
			else
			{
				getMainContext().getOrderManager().submit( order );
			}
		}
	}

	@Override
	protected void importRows(JComponent c, TableRow[] lastDraggedRows)
	{
		int[] guard = ClickTrader.guardFlags();
		// Only the first dragged row is used, so the array must hold at least one row.
		TableRow row = lastDraggedRows[0];
		
		if (guard != null && row.getContract() == null)
			return;
		
		// A row that is not synced makes the trader switch to that row's contract.
		if (!row.isSynced())
		{
			clickTrader.selectContract( lastDraggedRows[0].getContract(), false );
		}
	}

	@Override
	public boolean canImport( JComponent comp, DataFlavor[] transferFlavors )
	{
		int[] guard = ClickTrader.guardFlags();
		boolean val;
		val = super.canImport( comp, transferFlavors );
		
		if (guard == null || val)
			return val;
		
		// While guard flags are present, a drop carrying click trader rows is accepted even if the
		// base handler rejects it.
		return Arrays.asList( transferFlavors ).contains( ClickTraderRowTransfer.ROW_FLAVOR );
	}
}
