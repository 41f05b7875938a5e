package veldaren.switchcomponent;

import feature.font.FontType;

import java.awt.Color;

import jcolumn.PlusIconStyle;

import veldaren.sidecar.SidecarStateButtonUI;

/**
 * Paint style implementation for switch components.
 * This class extends PlusIconStyle to provide custom colors that indicate
 * the switch panel's state. While the panel's dialog is open,
 * green colors are used to provide visual feedback.
 */
class SwitchPaintStyle extends PlusIconStyle {

    /** The switch panel this style is applied to */
    final SwitchPanel panel;

    /**
     * Creates a new SwitchPaintStyle for the specified switch panel.
     *
     * @param panel
     *            the SwitchPanel that this style will be applied to
     * @param active
     *            flag passed on to the base style
     * @param font
     *            the font type passed on to the base style
     */
    SwitchPaintStyle(SwitchPanel panel, boolean active, FontType font) {
        super(active, font);
        this.panel = panel;
    }

    /**
     * The panel's dialog flag is read on every call, so the colour follows it without rebuilding
     * the style: green while the dialog is open, the base colour otherwise.
     */
    public @Override
    Color getBackground() {
        if (SwitchPanel.isDialogOpen(panel)) {
            return SidecarStateButtonUI.GREEN;
        } else {
            return super.getBackground();
        }
    }

    /**
     * The rollover start colour switches to the brighter green only while the dialog is open.
     */
    public @Override
    Color getRolloverFrom() {

        if (SwitchPanel.isDialogOpen(panel)) {
            return SidecarStateButtonUI.BRIGHT_GREEN;
        } else {
            return super.getRolloverFrom();
        }
    }

}
