package com.ib.jolt.gui.components.cspanel;

/**
 * Optional behaviours of a custom selection control, chosen when it is built.
 */
public enum CustomSelectionControllerIf$ControllerBuilder$Feature {
	/** Items whose descriptor asks for it are kept out of the panel while selected. */
	SUPPORT_HIDDEN_ITEMS,
	/** An item's icon takes the color of its label. */
	ICON_FOLLOWS_LABEL_COLOR,
	/** The popup lists the items with their clickable parts, without the plain list gap. */
	COMPLEX_POPUP,
	/** Items show their selected color whether or not they are selected. */
	COLOR_ALWAYS_SELECTED,
	/** The "..." label shows when selected items do not fit the panel. */
	MORE_SELECTED_LABEL_ENABLED,
	/** Groups are separated even when the panel shows no group labels. */
	FORCE_GROUP_SEPARATOR,
	/** The popup lays the groups out side by side. */
	HORIZOTAL_POPUP_LAYOUT,
	/** The popup orders the groups as their display texts were given. */
	PREFER_GROUP_DISPLAY_TEXT_ORDER
}
