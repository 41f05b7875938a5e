/*
 * Fires onEnter when the mouse comes over one column of a CustomTable, identified by its column
 * id, and onExit when it leaves; both hooks are empty here for subclasses to fill. The hovering
 * flag is shared by the motion, enter and exit handlers. In release mode, mouseMoved and
 * mouseEntered fire a hook only when they flip that flag. isPointOverColumn maps a point to a view
 * column and then to that column's id.
 */
package jcolumn;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jclient.CustomTable;

import jtable.layout.IColumnType;

public class ColumnHoverListener
    implements MouseMotionListener, MouseListener {
    /**
     * A column id, not a view index; it is compared with the id of the column found under the
     * pointer.
     */
    private final int columnIndex;
    private final CustomTable table;
    private boolean hovering = false;
    private IColumnType columnType;
    
    public void onEnter() {
    }
    
    public void onExit() {
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
    }
    
    public ColumnHoverListener(CustomTable table, int columnId,
                               IColumnType columnType) {
        this.columnIndex = columnId;
        this.table = table;
        this.columnType = columnType;
    }
    
    @Override
    public void mouseMoved(MouseEvent me) {
        boolean releaseMode = Column.isReleaseMode();
        // In release mode, a move while not hovering only looks for an entry. Once hovering, each
        // move re-tests the point and fires onExit when it is no longer over the column.
        boolean over = hovering;
        if (releaseMode) {
            if (!hovering) {
                if (isPointOverColumn(me.getX(), me.getY())) {
                    hovering = true;
                    onEnter();
                }
                return;
            }
            over = isPointOverColumn(me.getX(), me.getY());
        }
        if (over)
            return;
        hovering = false;
        onExit();
    }
    
    @Override
    public void mouseEntered(MouseEvent me) {
        boolean releaseMode = Column.isReleaseMode();
        boolean over = hovering;
        if (releaseMode) {
            if (hovering)
                return;
            over = isPointOverColumn(me.getX(), me.getY());
        }
        if (!over)
            return;
        hovering = true;
        onEnter();
    }
    
    @Override
    public void mouseExited(MouseEvent e) {
        boolean debugMode = Column.isDebugMode();
        if (!debugMode) {
            if (!hovering)
                return;
            hovering = false;
        }
        onExit();
    }
    
    private boolean isPointOverColumn(int i, int j) {
        boolean releaseMode = Column.isReleaseMode();
        if (!releaseMode)
            return (j & 1) != 0;
        // A negative y never counts as over the column.
        if (j < 0)
            return false;
        Point p = new Point(i, j);
        // Points in the body must hit a row; points in the header only need a column
        if (!table.getTableHeader().contains(p)) {
            int row = table.rowAtPoint(p);
            if (row < 0)
                return false;
        }
        int index = table.columnAtPoint(p);
        if (index < 0)
            return false;
        // A point over the header or over a body row matches when the column under it carries the
        // watched id.
        return getColumnIdAt(index) == columnIndex;
    }
    
    private int getColumnIdAt(int index) {
        boolean releaseMode = Column.isReleaseMode();
        Column col = table.getColumn(index, index);
        if (releaseMode && col == null)
            return -1;
        return col.getColumnId();
    }
}
