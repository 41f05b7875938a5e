/*
 * Holds five colours fixed at construction and returns them unchanged through its getters;
 * ModernFieldPopup.getColors builds one from the current look's text field and popup border
 * defaults.
 */
package twslaunch.veldaren.plaf;

import java.awt.Color;

/**
 * The colors of editable fields and of the outline of their popups.
 */
public final class ModernFieldPopupColors {

    private final Color editableForeground;
    private final Color editableBackground;
    private final Color editableDisabledForeground;
    private final Color editableDisabledBackground;
    private final Color popupOutline;

    /**
     * No argument is checked, so a null passed in comes back from its getter as null; getColors
     * passes none, since each of its keys has a fallback colour.
     */
    public ModernFieldPopupColors(Color editableForeground, Color editableBackground, Color editableDisabledForeground,
            Color editableDisabledBackground, Color popupOutline) {
        this.editableForeground = editableForeground;
        this.editableBackground = editableBackground;
        this.editableDisabledForeground = editableDisabledForeground;
        this.editableDisabledBackground = editableDisabledBackground;
        this.popupOutline = popupOutline;
    }

    public Color getEditableForeground() {
        return editableForeground;
    }

    public Color getEditableBackground() {
        return editableBackground;
    }

    public Color getEditableDisabledForeground() {
        return editableDisabledForeground;
    }

    public Color getEditableDisabledBackground() {
        return editableDisabledBackground;
    }

    public Color getPopupOutline() {
        return popupOutline;
    }
}
