/*
 * Draws in its own color and stroke, asking its ColumnRenderer owner on every paint whether the
 * top and bottom lines apply. Its insets reserve the line thickness above and below the content
 * and none at the sides, and it reports itself as opaque.
 */
package jtable.basic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.Border;

// Rule border - only lines for top and bottom
class RuleBorder implements Border {

    private final Insets insets;
    private final Stroke stroke;
    private final Color color;
    final ColumnRenderer owner;

    public RuleBorder(final ColumnRenderer owner, final Color color,
                      int thickness) {
        this.owner = owner;
        this.color = color;
        // For example, thickness 3 reserves 3 pixels at the top and 3 at the bottom.
        insets = new Insets(thickness, 0, thickness, 0);
        stroke = new BasicStroke(thickness);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return insets;
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D)g;
        int[] cellFlags = CellContext.getFlags();
        g.setColor(color);
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(stroke);
        boolean draw = ColumnRenderer.showsTopLine(owner);
        if (cellFlags != null) {
            if (draw) {
                g.drawLine(x, y, x + width, y);
            }
            draw = ColumnRenderer.showsBottomLine(owner);
        }
        if (draw) {
            // The bottom line sits on the last pixel row, y + height - 1; for y 0 and height 20
            // that is row 19.
            g.drawLine(x, y + height - 1, x + width, y + height - 1);
        }

        // Restores the stroke so later painting with this Graphics is not drawn at the border's
        // thickness.
        g2.setStroke(oldStroke);
    }
}
