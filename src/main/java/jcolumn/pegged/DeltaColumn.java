/*
 * Pegged-order column for the Delta attribute, right-aligned and edited with the number editor.
 * Its value depends on the second-price flag held by StockRefPriceColumn. When the flag is off,
 * the row's Order object itself is returned. When the flag is on, a second-leg order whose peg
 * filter is active shows its underlying contract's delta as text, and other rows get the attribute
 * value.
 */
package jcolumn.pegged;

import norrivio.attribs.Delta;

import javax.swing.SwingUtilities;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.AttributeColumn;
import jcolumn.ColumnType;

import jfix.ColumnFilter;

import ji18n.Language;

import jtable.basic.MiscCellEditor;

import mivalia.Xmlable;

public class DeltaColumn
	extends AttributeColumn
	implements Xmlable
{

	public DeltaColumn()
	{
		super( Delta.INSTANCE
			   , ColumnType.PEGGED
		);
		
		m_alignment = SwingUtilities.RIGHT;
		setTooltip(Language.get("Column_Tip_52"));
		cellEditor = MiscCellEditor.NUMBER_EDITOR;
	}

	@Override
	public Object extractValue(final OrderRow row)
	{
		final Order order = row.getOrder();
		// The default result is the Order itself, which is kept whenever the second-price flag is
		// off.
		Object rv = order;
	
		if (StockRefPriceColumn.getSecondPriceActive() == true)
		{
			if (order != null && 
			    order.hasSecondLeg() == true)
			{
			    final ColumnFilter filter = order.getPegInfo().getFilter();
			    if (filter.isActive() == true)
			    {
				    // Example: with the flag on, a second leg and an active filter, an underlying
				    // delta of 0.5 yields the string "0.5".
				    rv = String.valueOf(order.getContract().getUnderlying().getDelta());
				}
				else
				{
			        // Second-leg orders whose filter is inactive fall back to the attribute value.
			        rv = super.extractValue(row);    
			    }
			}
			else
			{
			    // Null orders and orders without a second leg also use the attribute value.
			    rv = super.extractValue(row);    
			}
		}
		return(rv);
	}
   
	///////////////////////////////////////////////////////////////////////
	//
	//     Xmlable Implementation
	//
	///////////////////////////////////////////////////////////////////////

	@Override
	public String getXmlName()
	{
		return "DeltaColumn";
	}

	private static final long serialVersionUID = 1L;
}


//EOF
