/*
 * Container that ClearingCellRenderer returns around its label and icon. Setting its foreground or
 * background also sets that color on its child components. The predicate passed with each color
 * excludes the panel itself, so only the children receive the color.
 */
package feature.clearing;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import trader.common.ComponentUtils;

/**
 * Panel that passes its foreground and background colors on to its child components.
 */
class WrappedPanel extends JPanel {
    final ClearingCellRenderer owner;

    WrappedPanel(final ClearingCellRenderer renderer, final LayoutManager layout) {
        super(layout);
        owner = renderer;
    }

    @Override
    public void setForeground(final Color fg) {
        super.setForeground(fg);
        // The children take the list's foreground, so the label and icon match the colors of the
        // row.
        ComponentUtils.applyToChildren(this, c -> applyForeground(fg, c), this::isOtherForForeground);
    }

    @Override
    public void setBackground(final Color bg) {
        super.setBackground(bg);
        ComponentUtils.applyToChildren(this, c -> applyBackground(bg, c), this::isOtherForBackground);
    }

    private boolean isOtherForBackground(final Component c) {
        return c != this;
    }

    private static void applyBackground(final Color bg, final Component c) {
        c.setBackground(bg);
    }

    private boolean isOtherForForeground(final Component c) {
        return c != this;
    }

    private static void applyForeground(final Color fg, final Component c) {
        c.setForeground(fg);
    }
}
