package com.ib.jolt.gui.components.cspanel;

import java.awt.Color;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

/** Реализация на {@link DualCustomItem}, която предава промените си на контрола. */
class DualSelectionItem extends DualCustomItem
{
	/**
	 * Forwards selection and value changes to the counterpart item kept in owner.itemsById.
	 */
	final CustomSelectionControl owner;

	DualSelectionItem(CustomSelectionControl owner, CustomItemDescriptor descriptor, Color arrowColor, Set itemsToClear, ItemListener selectionListener)
	{
		super(descriptor, arrowColor, itemsToClear, selectionListener);
		this.owner = owner;
	}
	
	/** Предава на контрола промяната на избора за съответния елемент в панела. */
	@Override
	protected void onSelectionChanged(boolean lastSelectedState)
	{
		// Read before updateSelection, so the last argument is true only when this item's state
		// differs from the panel item's.
		boolean oldSelectionState = getPanelItem().isSelected();
		// Looks up the panel's item by uniqueId.
		DualCustomItem panelItem = owner.itemsById.get(getPanelItem().getUniqueId());
		owner.updateSelection(Collections.emptyList(), Arrays.asList(panelItem), isSelected() != oldSelectionState);
	}


	/** Предава на контрола промяната на стойността за съответния елемент в панела. */
	@Override
	protected void onValueChanged(ClickableCustomItem item)
	{
		DualCustomItem panelItem = owner.itemsById.get(getPanelItem().getUniqueId());
		// The changed item is passed in the first list and nothing in the second.
		owner.updateSelection(Arrays.asList(panelItem), Collections.emptyList(), item.isPanelItem());
	}
}
