/*
 * On each click, flips the owner's select-all item and passes that new state to the owner's
 * updateSelection.
 */
package com.ib.jolt.gui.components.cspanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionClickListener extends MouseAdapter
{
	final CustomSelectionControl owner;

	SelectionClickListener(CustomSelectionControl owner)
	{
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt)
	{
		boolean state = !owner.selectAllItem.isSelected();
		owner.selectAllItem.setSelectedState(state);
		// Uses the state computed before the flip, so the item and the update get the same value.
		owner.updateSelection(state);
	}
}
