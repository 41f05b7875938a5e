package jtable.basic;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * Paints over a table after its cells: by default a line border around the given run of cells,
 * in a darker shade of the table's selection colour. Subclasses add their own marks.
 */
public abstract class TablePainter implements BorderPainter {

    private boolean showLeft = true;
    private boolean showRight = true;

    /** Whether the painter draws at all. */
    public boolean isEnabled() {
        return true;
    }

    /** Paints over the cells of the rectangle when the painter is enabled. */
    public void paint(JTable table, Graphics2D g2d, Rectangle cellRect) {
        if (isEnabled() && cellRect != null) {
            paintBorder(table, g2d, cellRect);
        }
    }

    @Override
    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }

    @Override
    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }

    @Override
    public void paintBorder(JTable table, Graphics2D g2d, Rectangle rect) {
        Color selection = table.getSelectionBackground();
        g2d.setColor(selection == null ? Color.GRAY : selection.darker());
        int right = rect.x + rect.width - 1;
        int bottom = rect.y + rect.height - 1;
        g2d.drawLine(rect.x, rect.y, right, rect.y);
        g2d.drawLine(rect.x, bottom, right, bottom);
        if (showLeft) {
            g2d.drawLine(rect.x, rect.y, rect.x, bottom);
        }
        if (showRight) {
            g2d.drawLine(right, rect.y, right, bottom);
        }
    }
}
