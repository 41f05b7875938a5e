package jcolumn.quotedetails;

import java.awt.event.MouseEvent;

import jclient.OrderRow;

/**
 * A mouse event on a component inside a cell that also names the row of the cell.
 */
public class RowMouseEvent extends MouseEvent
{
	private static final long serialVersionUID = 1L;

	private final OrderRow row;

	public RowMouseEvent(MouseEvent event, OrderRow row)
	{
		super(event.getComponent(), event.getID(), event.getWhen(), event.getModifiersEx(), event.getX(),
				event.getY(), event.getClickCount(), event.isPopupTrigger(), event.getButton());
		this.row = row;
	}

	/** The row of the cell the event happened in. */
	public OrderRow row()
	{
		return row;
	}
}
