/*
 * Painted on a copy of the graphics with antialiasing, so the caller's state is untouched; the
 * stroke thickness sets both the drawing inset and the insets reserved around the buttons.
 */
package trader.permticket.embed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * A rounded outline around the relative price popup's mode buttons, with a divider line between
 * the two halves.
 */
class ToggleGroupBorder extends AbstractBorder {
    final RelativePriceComboPopup<?> popup;
    private final Color lineColor;
    private final Color dividerColor;
    private final int arc;
    private final float thickness;

    ToggleGroupBorder(RelativePriceComboPopup<?> popup, Color lineColor, Color dividerColor, int arc, float thickness) {
        this.popup = popup;
        this.lineColor = lineColor;
        this.dividerColor = dividerColor;
        this.arc = arc;
        this.thickness = thickness;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setStroke(new BasicStroke(thickness));
            // A stroke is centred on its path, so moving in by half the thickness, rounded up,
            // keeps it inside the bounds; thickness 1.5 gives inset 1.
            int inset = (int) Math.ceil(thickness / 2);
            // A null colour skips the outline; the divider below works the same way.
            if (lineColor != null) {
                g2.setColor(lineColor);
                // The extra minus one is there because drawRoundRect covers width plus one pixels.
                g2.drawRoundRect(x + inset, y + inset, width - 2 * inset - 1, height - 2 * inset - 1, arc, arc);
            }
            if (dividerColor != null) {
                g2.setColor(dividerColor);
                // Integer halving: width 41 puts the divider at x plus 20.
                int middle = x + width / 2;
                g2.drawLine(middle, y + inset, middle, y + height - inset - 1);
            }
        } finally {
            g2.dispose();
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Rounded up so a fractional stroke is fully covered: thickness 1.5 reserves 2 pixels per
        // side.
        int size = (int) Math.ceil(thickness);
        return new Insets(size, size, size, size);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        int size = (int) Math.ceil(thickness);
        // Fills and returns the caller's Insets instead of allocating new ones.
        insets.set(size, size, size, size);
        return insets;
    }
}
