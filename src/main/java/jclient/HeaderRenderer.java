package jclient;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Page table header renderer that can take the color scheme's header background and can mark
 * its column as highlighted with a colored border.
 */
public class HeaderRenderer extends talrenex.HeaderRenderer {
    private Color headerBackground;
    private Color highlightColor;
    private int highlightWidth;

    /** The background of the header cell; null keeps the look and feel's. */
    public void setHeaderBackground(Color color) {
        headerBackground = color;
    }

    public Color getHeaderBackground() {
        return headerBackground;
    }

    /** Marks the column with a border of the color and width; a null color or width 0 clears it. */
    public void highlight(Color color, int width) {
        highlightColor = color;
        highlightWidth = Math.max(0, width);
    }

    public boolean isHighlighted() {
        return highlightColor != null && highlightWidth > 0;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (headerBackground != null) {
            result.setBackground(headerBackground);
            if (result instanceof JComponent) ((JComponent) result).setOpaque(true);
        }
        if (isHighlighted() && result instanceof JComponent) {
            ((JComponent) result).setBorder(BorderFactory.createMatteBorder(highlightWidth, highlightWidth, highlightWidth, highlightWidth, highlightColor));
        }
        return result;
    }
}
