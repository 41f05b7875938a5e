/*
 * Toggles the selected state of one custom item each time the component it listens to receives a
 * mouse click.
 */
package com.ib.jolt.gui.components.cspanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//
// ItemMouseListener
//
class ItemMouseListener <DESCRIPTOR extends CustomItemDescriptor> extends MouseAdapter
{
	CustomItem<DESCRIPTOR> item;

	public ItemMouseListener(CustomItem<DESCRIPTOR> item)
	{
		this.item = item;
	}

	@Override
	public void mouseClicked(MouseEvent evt)
	{
		item.setSelectedState(!item.isSelected());
	}
}
