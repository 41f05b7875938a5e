/*
 * Keeps the row under the mouse as hover state that drives highlighting, and can schedule a
 * DelayedTask when the pointer enters a cell. mouseEntered stores the entered row and its point,
 * and repaints both the old and new spots. mouseExited clears that state, repaints the old spot
 * and cancels the pending task. isHighlighted reads the state and also accepts rows that
 * matchesRow approves.
 */
package jcolumn;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import jclient.BlotterComponent;
import jclient.TableRow;

import jcolumn.model.CellMouseHandler;

import jtable.basic.CellContext;
import jtable.basic.TableView;
import jtable.row.BaseRowTable;

import twslaunch.jutils.thread.DelayedTask;

public class CellClickHandler implements CellMouseHandler {
    private Object pressedItem = null;
    private Point pressPoint = null;
    private DelayedTask pendingTask;
    /**
     * Passed to DelayedTask.schedule; outside debug mode a value of zero or less, the default,
     * schedules nothing.
     */
    private final int delay;
    
    public CellClickHandler(int delay) {
        this.delay = delay;
    }
    
    public CellClickHandler() {
        this(0);
    }
    
    public boolean isCurrent(TableRow row) {
        return pressedItem == row;
    }
    
    /**
     * In release mode a row matches only when its table is a BlotterComponent that has it
     * selected; otherwise being in any BlotterComponent is enough.
     */
    public boolean matchesRow(TableRow row) {
        boolean blotter = false;
        boolean releaseMode = Column.isReleaseMode();
        BaseRowTable table = row.getTable();
        boolean result = table instanceof BlotterComponent;
        if (releaseMode) {
            if (result)
                blotter = ((BlotterComponent) table).isSelectedRow(row);
            result = blotter;
        }
        return result;
    }
    
    @Override
    public boolean isHighlighted(TableRow row) {
        boolean used = isCurrent(row);
        boolean debugMode = Column.isDebugMode();
        if (!debugMode && !used)
            used = matchesRow(row);
        return used;
    }
    
    @Override
    public void mouseEntered(TableView view, CellContext context, Object realData,
                             MouseEvent me) {
        boolean debugMode = Column.isDebugMode();
        if (!debugMode) {
            // The comparison is by identity, so re-entering the same row repaints nothing. A new
            // row repaints the new point and the previous one, so the old highlight goes away.
            if (pressedItem != realData) {
                pressedItem = realData;
                view.repaintAt(me.getPoint());
                if (pressPoint != null)
                    view.repaintAt(pressPoint);
                pressPoint = me.getPoint();
            }
            if (delay <= 0)
                return;
            // Cancelling the earlier task leaves only the latest entry's task pending.
            if (pendingTask != null)
                pendingTask.cancel();
        }
        pendingTask
            = DelayedTask.schedule(delay, new EventTypeMapping
                                       (this, me, realData));
    }
    
    protected void onPressed(JTable jtable, Point p, TableRow row) {
    }
    
    @Override
    public void mouseExited(TableView view, CellContext context, Object realData,
                            MouseEvent e) {
        boolean debugMode = Column.isDebugMode();
        if (!debugMode && pressedItem != null) {
            pressedItem = null;
            if (pressPoint != null) {
                view.repaintAt(pressPoint);
                pressPoint = null;
            }
        }
        if (!debugMode && pendingTask == null)
            return;
        pendingTask.cancel();
        pendingTask = null;
    }
}
