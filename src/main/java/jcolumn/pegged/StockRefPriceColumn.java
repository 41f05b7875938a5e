/*
 * Pegged-order column for the stock reference price that also shows and edits the SECOND_IN leg
 * price of orders with a second leg. A static flag, switched on when the class loads, steers its
 * behavior. When the flag is on, second-leg rows display, describe and accept that leg's price in
 * the leg contract's price format, and other rows defer to the attribute column. When the flag is
 * off, extractValue returns the Order itself, and applyValue writes the leg price after a lighter
 * check. DeltaColumn and the stock-range columns read the same flag.
 */
package jcolumn.pegged;

import norrivio.attribs.StockRefPrice;
import norrivio.attribs.combo.LeginPrio;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.AttributeColumn;
import jcolumn.Layout;
import jcolumn.ColumnType;

import ji18n.Language;

import jtable.basic.MiscCellEditor;
import jtable.basic.CellContext;

import jutils.StringUtils;

import mivalia.Xmlable;

import trader.common.PriceCalculator;
import trader.common.ValidationException;

public class StockRefPriceColumn extends AttributeColumn implements Xmlable {
	public StockRefPriceColumn() {
		super(StockRefPrice.INSTANCE, ColumnType.PEGGED
		);

		// Align
		m_alignment = SwingUtilities.RIGHT;
	}

	@Override
	public void initialize(final ClientContext context, final Layout layout, final int index) {
		super.initialize(context, layout, index);
		
		headerText = Language.get("StockRefPrice");
		
		// Column tooltip
		headerToolTip = Language.get("Column_Tip_51");

		cellEditor = MiscCellEditor.NUMBER_EDITOR
		;

		// With the flag off, StringUtils.setFlag receives the current result of
		// StringUtils.isAltFlagSet().
		if (!StockRefPriceColumn.getSecondPriceActive())
		{
		    StringUtils.setFlag(StringUtils.isAltFlagSet());
		}
	}

	@Override
	public boolean canSelect(final CellContext cell, final Object value)
	{
		// Precondition: value is an OrderRow, because hasSecondPrice casts it. With the flag off
		// only second-leg rows can be selected; with it on, second-leg rows always can and other
		// rows defer to the base column.
		final boolean disabled = isSecondPriceDisabled();
		final boolean hsp = hasSecondPrice(value);
		if (disabled) {
			return hsp;
		}
		return hsp || super.canSelect(cell, value);
	}
	
	@Override
	public String getToolTipText(final CellContext cell, final Object value, final MouseEvent event)
	{
		Object secondPrice = value;
		
		// With the flag on, rows without a second leg get the default tooltip and the rest show
		// the formatted leg price with a localized suffix; with it off the value itself is printed
		// with that suffix.
		if (StockRefPriceColumn.getSecondPriceActive()) {
    		if (!hasSecondPrice(secondPrice)) {
    			return super.getToolTipText(cell, value, event);
    		}
    		final StockRefPriceColumn tmp = this;
    		// Extracting again from the row yields the same formatted SECOND_IN price that the
    		// cell displays.
    		secondPrice = tmp.extractValue((OrderRow) value);
		} 
		
		if (secondPrice != null) {
			return String.valueOf(secondPrice) + " " + Language.get("second_legin_price");
		}
		return super.getToolTipText(cell, value, event);
	}

    @Override
    public Object extractValue(OrderRow row)
    {
        Object rv = null;
        final boolean disabled = isSecondPriceDisabled();
        final Order order = row.getOrder();
        // Example: flag on and an order with a second leg gives the SECOND_IN price formatted by
        // that leg contract's price format; flag on with no order or no leg gives the attribute
        // value; flag off gives the Order object.
        if (!disabled)
        {
            if (order != null && order.hasSecondLeg())
            {
            	final Contract2 contrib2 = order.getLegContract(LeginPrio.Type.SECOND_IN);
	            rv = contrib2.getPriceFormat()
	                       .format(order
	                       .getLegPrice(LeginPrio.Type.SECOND_IN)
	                       , contrib2
	                  )
	            ;
            }
            else
            {
                rv = super.extractValue(row);
            }
        }
        else
        {
            rv = order;
        }
        
        if (!StringUtils.isFlagSet())
        {
            StockRefPriceColumn.setSecondPriceActive(!disabled);
        }
        
        return rv;
    }

	@Override
	protected void applyValue(final CellContext cell, final Object rarg, final Object arg) throws ValidationException
	{
		final boolean active = getSecondPriceActive();
		Object row = rarg; 
		// Rows without a second leg are handled by the attribute column.
		if (active && !hasSecondPrice(row)) {
			super.applyValue(cell, row, arg);
			return;
		}

		// From here the row must hold an order with a second leg; this path is also taken for
		// every row while the flag is off.
		final OrderRow or = (OrderRow) row;
		final Order order = or.getOrder();
		final Contract2 second = order.getLegContract(LeginPrio.Type.SECOND_IN);

		// The text is parsed with the second leg's own price format and contract.
		final double value = second.getPriceFormat().parse(valueToString(arg), second, true);
		boolean valid = StringUtils.isValid(value);
		// The PriceCalculator check, using the cell's validation parameter, runs only while the
		// flag is on; with it off only StringUtils.isValid applies.
		if (active && valid) {
			valid = PriceCalculator.isValidPrice(value, second.getPriceFormat(), getValidationParam(cell, or));
		}
		// Validation comes before the write, so a rejected value leaves the order's leg price
		// unchanged.
		if (!valid) {
			throw new ValidationException(Language.get("Invalid_second_legin_price"));
		}
		order.setLegPrice(value, LeginPrio.Type.SECOND_IN);
	}

	///////////////////////////////////////////////////////////////////////
	//
	// Xmlable Implementation
	//
	///////////////////////////////////////////////////////////////////////

	@Override
	public String getXmlName() {
		return "StockRefPriceColumn";
	}

	private static boolean hasSecondPrice(Object row)
	{
	    // A null order yields false only while the flag is on; otherwise the result is the order's
	    // own hasSecondLeg.
	    final boolean active = StockRefPriceColumn.getSecondPriceActive();
	    final Order order = ((OrderRow)row).getOrder();
	    if (active && order == null)
	    {
	        return false;
	    }
	    return order.hasSecondLeg();
	}

    public static void setSecondPriceActive(boolean secondPriceActive)
    {
        StockRefPriceColumn.secondPriceActive = secondPriceActive;
    }

    public static boolean getSecondPriceActive()
    {
        return secondPriceActive;
    }
    
    public static boolean isSecondPriceDisabled()
    {
        return !getSecondPriceActive();
    }
    
    /**
     * The field starts false, so loading the class turns the flag on, and every column reading it
     * sees it active until setSecondPriceActive(false) is called.
     */
    static
    {
        if (!StockRefPriceColumn.getSecondPriceActive())
        {
            setSecondPriceActive(true);
        }
    }

    /**
     * Static, so one value is shared by all instances of this column and by the other pegged
     * columns that query it.
     */
    private static boolean secondPriceActive;
	private static final long serialVersionUID = 1L;
}

// EOF
