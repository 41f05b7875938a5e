/*
 * Column for the lower bound of the underlying's stock range, registered under both the pegged and
 * the stock-range column types. It is right-aligned and edited with the range editor. It
 * highlights its cell when the row's order has a stock range. prepareComponent hands the row's
 * order to updateComponent, which can also be called directly with any component and order.
 */
package jcolumn.pegged;

import norrivio.attribs.StockRangeLower;

import java.awt.Component;

import javax.swing.SwingUtilities;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.AttributeColumn;
import jcolumn.BrList;
import jcolumn.ColumnType;

import ji18n.Language;

import jtable.basic.MiscCellEditor;

import mivalia.Xmlable;

public class StockRangeLowerColumn
	extends AttributeColumn
	implements Xmlable
{
	public StockRangeLowerColumn()
	{
		super( StockRangeLower.INSTANCE
			   , new BrList( ColumnType.PEGGED 
			   	             , ColumnType.STOCK_RANGE
			   )
		);

		headerText = Language.get("Undrl_Range_Lower");

		// Align
		m_alignment = SwingUtilities.RIGHT;

		// Column tooltip
		headerToolTip = Language.get("Column_Tip_53");

		// The range editor is shared with the upper-bound column.
		cellEditor = MiscCellEditor.RANGE_EDITOR
		;
	}

	@Override
	public void prepareComponent(final OrderRow row, final boolean active, final Component component)
	{
		updateComponent(component, row.getOrder());
	}

	public void updateComponent(final Component component, Order order)
	{
	    // The branch is entered when StockRefPriceColumn's shared flag is off or an order is
	    // present; an order with no stock range leaves the component as it is.
	    if (StockRefPriceColumn.isSecondPriceDisabled() || 
	        order != null)
	    {
            if (order.hasStockRange() == true)
            {
	            highlight(component);
            }
		}
	}

	///////////////////////////////////////////////////////////////////////
	//
	//     Xmlable Implementation
	//
	///////////////////////////////////////////////////////////////////////

	@Override
	public String getXmlName() { return "StockRangeLowerColumn"; }

	private static final long serialVersionUID = 1L;
}


//EOF
