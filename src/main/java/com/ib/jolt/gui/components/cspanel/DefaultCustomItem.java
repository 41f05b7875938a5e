package com.ib.jolt.gui.components.cspanel;

import java.awt.Color;
import java.awt.Shape;

/**
 * Descriptor of an item that carries a value of its own; it may be marked as a priority item,
 * which the panel shows before the others.
 */
public class DefaultCustomItem<DESCR extends CustomItemDescriptor, VALUE> extends BasicItemDescriptor<DESCR, VALUE> {

	private boolean priorityItem;

	public DefaultCustomItem(String group, String text, Shape shape, Color selectedColor, String uniqueId, String toolTip, String longText) {
		super(group, text, shape, selectedColor, uniqueId, toolTip, longText);
	}

	@Override
	public boolean isPriorityItem() {
		return priorityItem;
	}

	public void setPriorityItem(boolean priorityItem) {
		this.priorityItem = priorityItem;
	}

	@Override
	public boolean hidePanelItem(CustomItem<? extends CustomItemDescriptor> item) {
		return false;
	}

	@Override
	public int hashCode() {
		return getUniqueId() == null ? getText().hashCode() : getUniqueId().hashCode();
	}
}
