/*
 * Draws a rule through the vertical middle of a JLabel that breaks where the text sits, measuring
 * the text with the label's own font metrics.
 */
package veldaren.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

import jutils.StringUtils;

/**
 * Draws a horizontal line beside the text of a label.
 */
public class CellBorder extends AbstractBorder {

    /**
     * Paints the border.
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

        Color oldColor = g.getColor();
        g.translate(x, y);

        StringUtils[] state = EdgeLineBorder.getState();
        int s = h / 2 + 1;

        JLabel label = (JLabel) c;

        // The width is clamped to at least 1, so empty text still gives a gap.
        int colWidth = Math.max(1, label.getFontMetrics(label.getFont()).stringWidth(label.getText()));
        int lineStart;
        int lineEnd;

        g.setColor(label.getForeground());
        int alignment = label.getHorizontalAlignment();
        if (state == null && alignment == SwingConstants.CENTER) {

            // For centred text, the gap is the text width plus 3 pixels on each side; with w = 100
            // and text 40 wide, the lines run from 0 to 27 and from 73 to 100.
            lineStart = (w - colWidth) / 2;
            g.drawLine(0, s, lineStart - 3, s);
            g.drawLine(w - lineStart + 3, s, w, s);
        } else {

            lineStart = alignment;
            if (state == null) {

                // Otherwise the text is taken to start 2 pixels in. The right rule then runs from
                // just past the text to 2 pixels short of the edge: with w = 100 and text 40 wide,
                // it covers 43 to 98, one row lower.
                lineStart = 2;
            }
            lineEnd = lineStart + colWidth;
            lineStart = w - lineStart;
            g.drawLine(3, s, -4, s);
            g.drawLine(lineEnd + 1, s + 1, lineStart, s + 1);
        }

        g.translate(-x, -y);
        g.setColor(oldColor);

        if (StringUtils.needsReset()) {

            EdgeLineBorder.setState(new StringUtils[2]);
        }

    }
}
