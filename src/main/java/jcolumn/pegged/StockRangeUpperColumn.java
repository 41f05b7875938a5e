/*
 * Column for the upper bound of the underlying's stock range, registered under both the pegged and
 * the stock-range column types. It is right-aligned and edited with the range editor. It
 * highlights its cell when the row's order has a stock range. prepareComponent hands the row's
 * order to updateComponent, which can also be called directly with any component and order.
 */
package jcolumn.pegged;

import norrivio.attribs.StockRangeUpper;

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

public class StockRangeUpperColumn
	extends AttributeColumn
	implements Xmlable
{

	public StockRangeUpperColumn()
	{
		super( StockRangeUpper.INSTANCE
			   , new BrList( ColumnType.PEGGED
			   	             , ColumnType.STOCK_RANGE
			   )
		);

		headerText = Language.get("Undrl_Range_Upper");

		// Align
		m_alignment = SwingUtilities.RIGHT;

		// Column tooltip
		headerToolTip = Language.get("Column_Tip_53");

		// The same range editor as the lower-bound column.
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
	    // Entered when StockRefPriceColumn's shared flag is off or an order is present; inside,
	    // only the order's stock range decides whether the cell is highlighted.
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
	public String getXmlName() { return "StockRangeUpperColumn"; }

	private static final long serialVersionUID = 1L;
}


//EOF
