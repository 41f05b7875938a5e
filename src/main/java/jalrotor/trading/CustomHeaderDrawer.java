package jalrotor.trading;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Draws each column header with its renderer, left to right (right to left for such headers),
 * and sizes the header with the sizer made by createColumnSizer.
 */
class CustomHeaderDrawer implements HeaderDrawer {

    private HeaderSizer sizer;

    /** The sizer of the header; subclasses may adjust the one this gives. */
    protected HeaderSizer createColumnSizer() {
        return new HeaderSizer();
    }

    /** The sizer, made on first use. */
    protected HeaderSizer getColumnSizer() {
        if (sizer == null) {
            sizer = createColumnSizer();
        }
        return sizer;
    }

    @Override
    public void paint(Graphics g, JTableHeader header) {
        TableColumnModel columns = header.getColumnModel();
        Rectangle clip = g.getClipBounds();
        boolean ltr = header.getComponentOrientation().isLeftToRight();
        int height = header.getHeight();
        int x = ltr ? 0 : header.getWidth();
        TableColumn dragged = null;
        Rectangle draggedCell = null;
        int draggedIndex = -1;
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            // The dragged column is drawn at its dragged place, after the others.
            int width = column.getWidth();
            if (!ltr) {
                x -= width;
            }
            Rectangle cell = new Rectangle(x, 0, width, height);
            if (header.getDraggedColumn() == column) {
                cell.x += header.getDraggedDistance();
                dragged = column;
                draggedCell = cell;
                draggedIndex = i;
            } else if (clip == null || cell.intersects(clip)) {
                paintColumn(g, header, column, i, cell);
            }
            if (ltr) {
                x += width;
            }
        }
        if (dragged != null && (clip == null || draggedCell.intersects(clip))) {
            paintColumn(g, header, dragged, draggedIndex, draggedCell);
        }
    }

    /** Paints one column header in its cell. */
    protected void paintColumn(Graphics g, JTableHeader header, TableColumn column, int index, Rectangle cell) {
        Component c = HeaderSizer.componentOf(header, column, index);
        if (c != null) {
            SwingUtilities.paintComponent(g, c, header, cell.x, cell.y, cell.width, cell.height);
        }
    }

    @Override
    public Dimension getPreferredSize(JTableHeader header) {
        return getColumnSizer().getPreferredSize(header);
    }
}
