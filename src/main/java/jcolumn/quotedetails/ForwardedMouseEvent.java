package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A table mouse event passed on to a component inside a quote details cell, in that component's
 * coordinates. The table's own event stays available for finding the cell.
 */
public class ForwardedMouseEvent extends MouseEvent
{
	private static final long serialVersionUID = 1L;

	private final MouseEvent sourceEvent;

	public ForwardedMouseEvent(Component target, MouseEvent sourceEvent, int x, int y)
	{
		super(target, sourceEvent.getID(), sourceEvent.getWhen(), sourceEvent.getModifiersEx(), x, y,
				sourceEvent.getClickCount(), sourceEvent.isPopupTrigger(), sourceEvent.getButton());
		this.sourceEvent = sourceEvent;
	}

	/** The event as the table received it. */
	public MouseEvent getSourceEvent()
	{
		return sourceEvent;
	}
}
