/*
 * Switches a label and its container between the look-and-feel default colours and an alternate
 * palette colour. Construction makes the label opaque so that its background actually paints.
 */
package feature.integratedticket.orderentry;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.UIManager;

import jutils.ColorPalette;

import trader.common.ComponentUtils;

class ColorStyler
{
    private final JLabel label;
    private final Container container;
    
    private ColorStyler(final JLabel label, final Container container) {
        this.label = label;
        this.container = container;
        if (this.label != null) {
            this.label.setOpaque(true);
        }
    }
    
    /**
     * True restores the UIManager defaults and reapplies the shared default label style; false
     * uses the palette's alternate background and default foreground. A null label or container is
     * skipped.
     */
    private void applyStyle(final boolean primary) {
        if (this.label != null) {
            this.label.setBackground(primary ? UIManager.getColor("Label.background") : ColorPalette.ALTERNATE_COLOR);
            if (primary) {
                ComponentUtils.applyDefaultStyle(this.label);
            }
            this.label.setForeground(primary ? UIManager.getColor("Label.foreground") : ColorPalette.DEFAULT_FOREGROUND);
        }
        if (this.container == null) {
            return;
        }
        this.container.setBackground(primary ? UIManager.getColor("Panel.background") : ColorPalette.ALTERNATE_COLOR);
    }
    
    static void apply(final ColorStyler styler, final boolean primary) {
        styler.applyStyle(primary);
    }
}
