package com.ib.jolt.gui.components.cspanel;

import java.util.List;

import javax.swing.JComponent;

/**
 * A control that shows the selected items of a list in a panel and lets the user change the
 * selection in a popup.
 */
public interface CustomSelectionControllerIf<DESCRIPTOR extends CustomItemDescriptor> {

	/** Which items the panel prefers to show first, unless a builder says otherwise. */
	CustomSelectionControllerIf$ItemOrderPolicy DEFAULT_PREFERRED_ITEM_POLICY = CustomSelectionControllerIf$ItemOrderPolicy.PRIORITY_OR_SELECTED;

	/** The panel showing the selected items. */
	JComponent getSelectionPanel();

	/** Replaces the items to choose from. */
	void setItems(List<DESCRIPTOR> items);

	/** The items to choose from, in their order. */
	List<DESCRIPTOR> getItems();

	/** The selected items, in their order. */
	List<DESCRIPTOR> getSelectedItems();

	void setPreferredItemPolicy(CustomSelectionControllerIf$ItemOrderPolicy policy);

	/** Releases the control's popup and listeners. */
	void destroy();
}
