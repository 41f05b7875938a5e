package com.ib.jolt.gui.components.cspanel;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/** Отговаря за корекция на размера на компонента, който получава стойност - дава възможност да нарасне ако е нужно, поДържа размерите на всички
 *  такива, след корекция на някои от тях, да станат равни.
  */
class ClickableResizeListener implements PropertyChangeListener
{
	private final CustomItemListPanel<? extends CustomItemDescriptor> owner;
	private final Dimension size;
	/**
	 * size is shared and mutated in place. Every holder of the same Dimension sees the new common
	 * width.
	 */
	private final List<ClickableCustomItem<?, ?>> clickables;
	private final ClickableCustomItem<?, ?> item;
	private final int index;

	
	public ClickableResizeListener(int index, CustomItemListPanel<? extends CustomItemDescriptor> owner, Dimension size, List<ClickableCustomItem<?, ?>> clickables, ClickableCustomItem<?, ?> item)
	{
		this.owner = owner;
		this.clickables = clickables;
		this.item = item;
		this.size = size;
		this.index = index;
	}
		
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// The event's new value must be an Integer. A null or other type fails here.
		int newWidth =  (Integer) event.getNewValue(); 
		if (newWidth > size.width)
		{
			// Growing: with a common width of 80 and a new width of 95, every clickable is set to
			// 95 and the owner shifts the layout by a delta of 15.
			int delta = newWidth - size.width;
			size.width = newWidth;
			CustomPopupContent.harmonizeClickables(clickables, newWidth);
			owner.adjustForItem(item, index, delta);
		}
		else if (newWidth < size.width)
		{
			// Shrinking: the item is set back to the common width, so all clickables stay equal.
			item.adjustClickedComponentSize(null, size.width);
		}
	}
}
