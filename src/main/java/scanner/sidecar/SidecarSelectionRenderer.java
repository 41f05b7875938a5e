/*
 * Draws an outline around the cell rectangle it is given for a sidecar scanner table: top and
 * bottom edges whenever it draws, left and right edges only while their flags are set, and nothing
 * while the table reports no rows selected for painting.
 */
package scanner.sidecar;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;

import jtable.basic.SelectionRenderer;

/**
 * Outlines the selected cells of a sidecar scanner table; nothing is drawn while the table has no
 * row selected for painting.
 */
class SidecarSelectionRenderer implements SelectionRenderer {
    private final SidecarScannerTable table;
    private boolean showLeft = true;
    private boolean showRight = true;

    SidecarSelectionRenderer(SidecarScannerTable table) {
        this.table = table;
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
    public void paintBorder(JTable view, Graphics2D g2d, Rectangle rect) {
        if (table.getSelectedRowsForPaint().length == 0) {
            return;
        }
        g2d.setColor(getSelectionColor(view));
        // Edges sit on the last pixel inside rect, so the outline stays within the cell: for x=10
        // and width=5 the right line is at x=14.
        int right = rect.x + rect.width - 1;
        int bottom = rect.y + rect.height - 1;
        g2d.drawLine(rect.x, rect.y, right, rect.y);
        g2d.drawLine(rect.x, bottom, right, bottom);
        // Side edges follow the flags set through setShowLeft and setShowRight, both on until
        // changed.
        if (showLeft) {
            g2d.drawLine(rect.x, rect.y, rect.x, bottom);
        }
        if (showRight) {
            g2d.drawLine(right, rect.y, right, bottom);
        }
    }
}
