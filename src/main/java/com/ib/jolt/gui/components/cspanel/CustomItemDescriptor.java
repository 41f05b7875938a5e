package com.ib.jolt.gui.components.cspanel;

import java.awt.Color;
import java.awt.Shape;

/**
 * Describes one selectable item of a custom selection panel: its id, texts, group, and how it
 * is drawn when selected.
 */
public interface CustomItemDescriptor {

    /** Id that stays the same across sessions, used to save the selection. */
    String getUniqueId();

    /** Name of the group the item is listed under. */
    String getGroup();

    String getText();

    /** Text for wide layouts; the short text when there is no longer one. */
    String getLongText();

    String getToolTip();

    /** Color of the item's marker when selected. */
    Color getSelectedColor();

    /** Marker shape drawn next to the text. */
    Shape getShape();

    /** Optional extra control shown with the item; null when there is none. */
    ClickableIf<?, ?> getClickable();

    /** Whether the panel shows the item before the others; by default not. */
    default boolean isPriorityItem() {
        return false;
    }

    /** Whether the item is kept out of the panel while selected; by default it is shown. */
    default boolean hidePanelItem(CustomItem<? extends CustomItemDescriptor> item) {
        return false;
    }
}
