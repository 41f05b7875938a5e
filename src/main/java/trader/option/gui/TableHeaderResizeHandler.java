/*
 * Lets the user resize chain table columns by dragging a column boundary in the header. mouseMoved
 * shows the east-resize cursor over a boundary and restores the earlier cursor elsewhere.
 * mousePressed records the column, start x and start width and tells the header which column is
 * resizing. mouseDragged sets the width from those saved values, and mouseReleased ends the
 * resize.
 */
package trader.option.gui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Resizes option chain columns by dragging the right edge of a column heading. The resize cursor
 * shows while the mouse is over such an edge.
 */
class TableHeaderResizeHandler extends MouseInputAdapter
{
    /** How close to a column edge, in pixels, the mouse must be to start a resize. */
    private static final int EDGE_TOLERANCE = 3;

    final OptionChainHeaderUI ui;
    private TableColumn m_resizing;
    private int m_startX;
    private int m_startWidth;
    private Cursor m_previousCursor;

    TableHeaderResizeHandler(OptionChainHeaderUI ui)
    {
        this.ui = ui;
    }

    private JTableHeader header()
    {
        return ui.header;
    }

    /**
     * The resizable column whose right edge lies under the point, or null.
     */
    private TableColumn columnAtEdge(Point p)
    {
        JTableHeader header = header();
        if (!header.getResizingAllowed())
        {
            return null;
        }
        int index = header.columnAtPoint(p);
        if (index == -1)
        {
            return null;
        }
        Rectangle r = header.getHeaderRect(index);
        int column;
        // Within EDGE_TOLERANCE of the right edge picks this column; near the left edge picks the
        // one before, so a boundary resizes its left-hand column from either side. With r.x 100,
        // width 80 and tolerance 3, x 178 gives index, x 102 gives index - 1, and x 140 gives
        // null.
        if (p.x > r.x + r.width - EDGE_TOLERANCE)
        {
            column = index;
        }
        else if (p.x < r.x + EDGE_TOLERANCE)
        {
            column = index - 1;
        }
        else
        {
            return null;
        }
        // Column 0 near its own left edge has no column before it.
        if (column < 0)
        {
            return null;
        }
        TableColumn tc = header.getColumnModel().getColumn(column);
        return tc.getResizable() ? tc : null;
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        updateCursor(columnAtEdge(e.getPoint()) != null);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        // While a resize is running, leaving the header keeps the resize cursor.
        if (m_resizing == null)
        {
            updateCursor(false);
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        TableColumn column = columnAtEdge(e.getPoint());
        if (column == null)
        {
            return;
        }
        m_resizing = column;
        m_startX = e.getX();
        m_startWidth = column.getWidth();
        // Until release, the header reports this column as the one being resized.
        header().setResizingColumn(column);
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        if (m_resizing == null)
        {
            return;
        }
        // Measured from the press point rather than the last event, so the width is start width
        // plus total movement; right-to-left headers flip the sign.
        int delta = e.getX() - m_startX;
        if (!header().getComponentOrientation().isLeftToRight())
        {
            delta = -delta;
        }
        // Clamped to the column's limits: start 80, drag +30 and max 100 give 100.
        int width = Math.max(m_resizing.getMinWidth(), Math.min(m_resizing.getMaxWidth(), m_startWidth + delta));
        m_resizing.setWidth(width);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (m_resizing == null)
        {
            return;
        }
        m_resizing = null;
        header().setResizingColumn(null);
        // After release the cursor follows whether the pointer still rests on a boundary.
        updateCursor(columnAtEdge(e.getPoint()) != null);
    }

    private void updateCursor(boolean atEdge)
    {
        JTableHeader header = header();
        if (atEdge)
        {
            // Saved only once, so later moves over edges never store the resize cursor as the one
            // to restore.
            if (m_previousCursor == null)
            {
                m_previousCursor = header.getCursor();
            }
            header.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        }
        else if (m_previousCursor != null)
        {
            header.setCursor(m_previousCursor);
            m_previousCursor = null;
        }
    }
}
