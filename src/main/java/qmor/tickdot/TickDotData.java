package qmor.tickdot;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;

import jclient.ClientContext;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.PostRenderer;

/**
 * Post renderer that draws the tick dot of a price cell at a fixed side. The label UI stores the
 * bounds where the dot was painted, so hovering over it can be detected.
 */
public class TickDotData implements PostRenderer, TickDot, TickDotProvider {
    private final TickDotLocation m_location;
    private Rectangle m_bounds;
    private boolean m_visible;
    /** The cell last prepared, so hideTickDot can take its dot away. */
    private transient java.lang.ref.WeakReference<Component> m_lastCell;

    public TickDotData(TickDotLocation location) {
        m_location = location == null ? TickDotLocation.NONE : location;
    }

    @Override
    public TickDotLocation getLocation() {
        return m_location;
    }

    /** True when the dot is drawn; subclasses decide from their own state. */
    protected boolean isActive() {
        return m_location != TickDotLocation.NONE;
    }

    /** The client context, whose settings say whether tick dots are shown. */
    protected ClientContext getTable() {
        return ClientContext.instance();
    }

    @Override
    public boolean isVisible() {
        return m_visible;
    }

    /** Bounds of the painted dot inside the renderer, set by the label UI. */
    public void setBounds(Rectangle bounds) {
        m_bounds = bounds == null ? null : new Rectangle(bounds);
    }

    public Rectangle getBounds() {
        return m_bounds == null ? null : new Rectangle(m_bounds);
    }

    @Override
    public void prepareRenderer(CellContext<?> context, Object row, Component cell, IColumn<?, ?> column, boolean selected) {
        m_visible = isActive() && !selected && row != null;
        m_lastCell = cell == null ? null : new java.lang.ref.WeakReference<Component>(cell);
        if (cell instanceof JComponent) {
            ((JComponent) cell).putClientProperty(TICK_DOT_KEY, m_visible ? m_location : null);
        }
    }

    /** Takes the dot away from the cell last prepared. */
    protected void hideTickDot() {
        m_visible = false;
        Component cell = m_lastCell == null ? null : m_lastCell.get();
        if (cell instanceof JComponent) {
            ((JComponent) cell).putClientProperty(TICK_DOT_KEY, null);
        }
    }

    /** True if the mouse is over the dot of the hovered cell, as isMouseOver. */
    public boolean isOverTickDot(CellContext<?> context, MouseEvent event, Object row, IColumn<?, ?> column) {
        return isMouseOver(context, event, row, column);
    }

    /** True if the mouse is over the painted dot of the hovered cell. */
    public boolean isMouseOver(CellContext<?> context, MouseEvent event, Object row, IColumn<?, ?> column) {
        if (row == null || event == null || m_bounds == null || !isActive()) {
            return false;
        }
        JTable table = context == null ? null : context.getTable();
        if (table == null) {
            return m_bounds.contains(event.getPoint());
        }
        int viewRow = table.rowAtPoint(event.getPoint());
        int viewCol = table.columnAtPoint(event.getPoint());
        if (viewRow < 0 || viewCol < 0) {
            return false;
        }
        Rectangle cellRect = table.getCellRect(viewRow, viewCol, false);
        return m_bounds.contains(event.getX() - cellRect.x, event.getY() - cellRect.y);
    }
}
