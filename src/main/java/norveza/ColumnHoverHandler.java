/*
 * Routes mouse events from a JTable, or from its header, to listeners registered for individual
 * Column objects, and records which column the pointer is over. When the hovered column changes,
 * the previous column's mouse listeners get mouseExited and the new column's get mouseEntered.
 * Moves within a column go to its motion listeners, and drags go to the column last recorded as
 * hovered. The shared hoveredColumn and the three listener maps tie these paths together. Key
 * events reach a column only through onKeyPressed and onKeyReleased, which the owner must call,
 * since the class does not implement KeyListener.
 */
package norveza;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

import jcolumn.Column;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

public class ColumnHoverHandler implements MouseListener, MouseMotionListener {

    private final JTable table;
    private final CellContext columnModel;
    private final boolean onHeader;
    /**
     * Each map is keyed by Column and holds a Set of listeners. A set is created lazily by
     * addListenerTo and its entry is dropped by removeListenerFrom once the set is empty.
     */
    private final Map mouseListeners = new HashMap();
    private final Map motionListeners = new HashMap();
    private final Map keyListeners = new HashMap();

    /**
     * Compared by reference with ==, and null while the pointer is outside the component or over
     * no valid column. updateHover reads the old value, so callers assign this only after calling
     * it.
     */
    private Column hoveredColumn;

    public ColumnHoverHandler(JTable t, CellContext c, boolean onHead) {
        table = t;
        columnModel = c;
        onHeader = onHead;
        hoveredColumn = null;
    }

    /**
     * With onHeader and non-null flags, both listeners go on the header and the method returns
     * before touching the table. Otherwise the table gets both. removeListeners follows the same
     * branches, so it undoes exactly what this attached.
     */
    public void addListeners() {
        int[] flags = PaneState.controlFlags();

        if (flags != null) {
            if (onHeader) {
                table.getTableHeader().addMouseListener(this);
                table.getTableHeader().addMouseMotionListener(this);

                if (flags != null) {
                    return;
                }
            }

            table.addMouseListener(this);
        }
        table.addMouseMotionListener(this);
    }

    public void removeListeners() {
        int[] flags = PaneState.controlFlags();

        if (flags != null) {
            if (onHeader) {
                table.getTableHeader().removeMouseListener(this);
                table.getTableHeader().removeMouseMotionListener(this);

                if (flags != null) {
                    return;
                }
            }

            table.removeMouseListener(this);
        }
        table.removeMouseMotionListener(this);
    }

    /**
     * With non-null flags, accepts only model indices in 0..columnCount()-1. For example, the -1
     * that indexOfColumn returns for a missing column, or that comes from a point outside any
     * column, gives false.
     */
    private boolean isColumnVisible(int v) {
        int[] flags = PaneState.controlFlags();

        if (flags != null) {
            if (v < 0)
                return false;
        }

        if (flags == null)
            return (v & 1) != 0;

        if (v >= columnCount())
            return false;

        return true;
    }

    private int columnCount() {
        return columnModel.getColumnCount();
    }

    private ColumnLayout2 columns() {
        return columnModel.getColumnLayout();
    }

    /**
     * Returns null for an index outside the range, rather than passing it to columns().get.
     */
    private Column columnAt(int v) {
        int[] flags = PaneState.controlFlags();

        if (flags != null) {
            if (!isColumnVisible(v))
                return null;
        }

        return (Column) columns().get(v);
    }

    /**
     * Searches linearly by reference identity and gives -1 for null or an absent column. This runs
     * on every drag and key event, so its cost grows with the column count.
     */
    private int indexOfColumn(Column col) {
        int[] flags = PaneState.controlFlags();

        if (col == null)
            return -1;

        ColumnLayout2 cols = columns();

        for (int i = 0; i < cols.size(); ++i) {
            if (cols.get(i) == col)
                return i;

            if (flags == null)
                break;
        }

        return -1;
    }

    /**
     * columnAtPoint gives -1 when the point is over no column, and
     * JTable.convertColumnIndexToModel returns a negative index unchanged. A miss therefore stays
     * -1, which isColumnVisible rejects.
     */
    private int modelColumnAt(Point p) {
        int[] flags = PaneState.controlFlags();
        int viewColumn = flags != null && onHeader ? table.getTableHeader().columnAtPoint(p) : table.columnAtPoint(p);
        return table.convertColumnIndexToModel(viewColumn);
    }

    /** Clears any column-specific hover state. **/
    public void resetHover() {
        // Builds a MOUSE_EXITED event at the component's bounds origin, so that the former
        // column's listeners see an exit without a real mouse exit.
        int[] flags = PaneState.controlFlags();
        Component comp = flags != null && onHeader ? table.getTableHeader() : table;
        Rectangle bounds = comp.getBounds();

        MouseEvent evt = new MouseEvent(comp, MouseEvent.MOUSE_EXITED,
            System.currentTimeMillis(), 0, bounds.x, bounds.y, 0, false);

        updateHover(evt, null);
        hoveredColumn = null;
    }

    /**
     * Because the set is a HashSet, adding the same listener twice for one column keeps a single
     * copy and it is notified once.
     */
    private void addListenerTo(Map map, Column column, Object listener) {
        int[] flags = PaneState.controlFlags();
        Set listenerList = (Set) map.get(column);

        if (flags != null) {
            if (listenerList == null) {
                map.put(column, listenerList = new HashSet());
            }
        }

        listenerList.add(listener);
    }

    /**
     * Dropping an emptied set makes the matching ...ListenersAt method return null, so the fire
     * methods exit early for that column.
     */
    public void removeListenerFrom(Map map, Column column, Object listener) {
        Set listenerList = (Set) map.get(column);
        int[] flags = PaneState.controlFlags();

        if (flags != null) {
            if (listenerList == null)
                return;

            listenerList.remove(listener);
        }

        if (flags != null) {
            if (listenerList.isEmpty()) {
                map.remove(column);
            }
        }
    }

    public void addColumnMouseListener(Column column, MouseListener listener) {
        addListenerTo(mouseListeners, column, listener);
    }

    public void removeColumnMouseListener(Column column, MouseListener listener) {
        removeListenerFrom(mouseListeners, column, listener);
    }

    public void addColumnMouseMotionListener(Column column, MouseMotionListener listener) {
        addListenerTo(motionListeners, column, listener);
    }

    public void removeColumnMouseMotionListener(Column column, MouseMotionListener listener) {
        removeListenerFrom(motionListeners, column, listener);
    }

    public void addColumnKeyListener(Column column, KeyListener listener) {
        addListenerTo(keyListeners, column, listener);
    }

    public void removeColumnKeyListener(Column column, KeyListener listener) {
        removeListenerFrom(keyListeners, column, listener);
    }

    /**
     * columns().get is called without a range check. Every fire path reaches here only after
     * isColumnVisible has accepted the index.
     */
    private Set mouseListenersAt(int v) {
        int[] flags = PaneState.controlFlags();
        Column column = (Column) columns().get(v);

        if (flags != null) {
            if (column == null)
                return null;
        }

        return (Set) mouseListeners.get(column);
    }

    private Set motionListenersAt(int v) {
        Column column = (Column) columns().get(v);
        int[] flags = PaneState.controlFlags();

        if (flags != null) {
            if (column == null)
                return null;
        }

        return (Set) motionListeners.get(column);
    }

    private Set keyListenersAt(int v) {
        int[] flags = PaneState.controlFlags();
        Column column = (Column) columns().get(v);

        if (flags != null) {
            if (column == null)
                return null;
        }

        return (Set) keyListeners.get(column);
    }

    /**
     * @return
     *      <code>true</code> if a hover-exit event was fired.
     */
    private boolean updateHover(MouseEvent evt, Column newColumn) {
        int[] flags = PaneState.controlFlags();
        // With non-null flags, returns false when the hover is unchanged. Otherwise it fires an
        // exit at hoveredColumn if that column still has a valid index. Example: hover moves from
        // A at index 2 to B, indexOfColumn(A) is 2, A's listeners get mouseExited and true is
        // returned, and the caller then sets hoveredColumn to B. If A was removed from the layout,
        // the index is -1 and no exit fires.
        Column previous = newColumn;

        if (flags != null) {
            if (newColumn == hoveredColumn)
                return false;

            previous = hoveredColumn;
        }

        if (previous == null)
            return false;

        // Fire "hover-exit" event at the former column
        // if it is currently visible.
        int v = indexOfColumn(hoveredColumn);
        boolean visible = isColumnVisible(v);

        if (flags == null)
            return visible;

        if (visible) {
            fireHoverEvent(evt, v, false);
            return true;
        }

        return false;
    }

    private void fireHoverEvent(MouseEvent e, int v, boolean enter) {
        int[] flags = PaneState.controlFlags();
        Set listeners = mouseListenersAt(v);

        if (flags != null) {
            if (listeners == null)
                return;

            if (listeners.isEmpty())
                return;
        }

        // The listeners are copied to an array, so a listener that adds or removes listeners for
        // this column during the callback does not disturb the HashSet being iterated.
        Object[] listenerArray = listeners.toArray();

        for (int j = 0; j < listenerArray.length; ++j) {
            if (enter) {
                ((MouseListener) listenerArray[j]).mouseEntered(e);
                if (flags == null) {
                    ((MouseListener) listenerArray[j]).mouseExited(e);
                }
            } else {
                ((MouseListener) listenerArray[j]).mouseExited(e);
            }

            if (flags == null)
                break;
        }
    }

    private void fireMouseDragged(MouseEvent e, int v) {
        int[] flags = PaneState.controlFlags();
        Set listeners = motionListenersAt(v);

        if (flags != null) {
            if (listeners == null)
                return;

            if (listeners.isEmpty())
                return;
        }

        Object[] listenerArray = listeners.toArray();

        for (int j = 0; j < listenerArray.length; ++j) {
            ((MouseMotionListener) listenerArray[j]).mouseDragged(e);

            if (flags == null)
                break;
        }
    }

    private void fireMouseMoved(MouseEvent e, int v) {
        Set listeners = motionListenersAt(v);
        int[] flags = PaneState.controlFlags();

        if (flags != null) {
            if (listeners == null)
                return;

            if (listeners.isEmpty())
                return;
        }

        Object[] listenerArray = listeners.toArray();

        for (int j = 0; j < listenerArray.length; ++j) {
            ((MouseMotionListener) listenerArray[j]).mouseMoved(e);

            if (flags == null)
                break;
        }
    }

    private void fireKeyEvent(KeyEvent e, int v, boolean press) {
        int[] flags = PaneState.controlFlags();
        Set listeners = keyListenersAt(v);

        if (flags != null) {
            if (listeners == null)
                return;

            if (listeners.isEmpty())
                return;
        }

        Object[] listenerArray = listeners.toArray();

        for (int j = 0; j < listenerArray.length; ++j) {
            if (press) {
                ((KeyListener) listenerArray[j]).keyPressed(e);
                if (flags == null) {
                    ((KeyListener) listenerArray[j]).keyReleased(e);
                }
            } else {
                ((KeyListener) listenerArray[j]).keyReleased(e);
            }

            if (flags == null)
                break;
        }
    }

    /**
     * Key events go to the column under the pointer, not to a focused cell. With no hovered column
     * the index is -1 and nothing is fired.
     */
    public void onKeyPressed(KeyEvent e) {
        int v = indexOfColumn(hoveredColumn);
        int[] flags = PaneState.controlFlags();

        if (flags != null) {
            if (!isColumnVisible(v))
                return;
        }

        fireKeyEvent(e, v, true);
    }

    public void onKeyReleased(KeyEvent e) {
        int[] flags = PaneState.controlFlags();
        int v = indexOfColumn(hoveredColumn);

        if (flags != null) {
            if (!isColumnVisible(v))
                return;
        }

        fireKeyEvent(e, v, false);
    }

    /**
     * If the pointer enters straight into the column already recorded, nothing fires. Otherwise
     * the old column gets its exit before hoveredColumn is replaced, and the new column then gets
     * mouseEntered.
     */
    public void mouseEntered(MouseEvent e) {
        int[] flags = PaneState.controlFlags();
        int model = modelColumnAt(e.getPoint());

        if (flags != null) {
            if (!isColumnVisible(model))
                return;
        }

        Column newColumn = columnAt(model);

        if (flags != null) {
            if (newColumn == hoveredColumn)
                return;

            updateHover(e, newColumn);
            hoveredColumn = newColumn;
        }

        fireHoverEvent(e, model, true);
    }

    /**
     * Leaving the component fires the exit for the former column, then clears the hover so the
     * next entry or move counts as a change.
     */
    public void mouseExited(MouseEvent arg0) {
        updateHover(arg0, null);
        hoveredColumn = null;
    }

    public void mouseClicked(MouseEvent arg0) {
    }
    public void mousePressed(MouseEvent arg0) {
    }
    public void mouseReleased(MouseEvent arg0) {
    }

    /**
     * A drag never updates hoveredColumn. Drag events therefore keep going to the column that was
     * hovered when the drag began, even after the pointer crosses into other columns.
     */
    public void mouseDragged(MouseEvent e) {
        int[] flags = PaneState.controlFlags();

        if (flags != null) {
            if (hoveredColumn == null)
                return;
        }

        int v = indexOfColumn(hoveredColumn);

        if (flags != null) {
            if (!isColumnVisible(v))
                return;
        }

        fireMouseDragged(e, v);
    }

    /**
     * When the column under the pointer changes, the old column gets an exit, the new one gets an
     * enter, and that same event is not also sent as mouseMoved. Example: moving from column 1
     * into column 2 fires exit on 1 and enter on 2 only. The next move inside column 2 fires
     * mouseMoved on 2. Moving off all columns gives a null column, which clears the hover and
     * returns.
     */
    public void mouseMoved(MouseEvent e) {
        int[] flags = PaneState.controlFlags();
        int modelColumn = modelColumnAt(e.getPoint());
        Column column = columnAt(modelColumn);
        boolean fetchListeners = false;

        if (flags != null) {
            if (column != hoveredColumn) {
                updateHover(e, column);
                hoveredColumn = column;
                boolean fetchListeners1 = isColumnVisible(modelColumn);

                if (flags == null) {
                    fetchListeners = fetchListeners1;
                } else {
                    if (fetchListeners1) {
                        fireHoverEvent(e, modelColumn, true);
                        fetchListeners = true;
                    }
                }
            }
        }

        // A null column comes from a point over no column or from an index outside the range.
        // Either way there is nothing to notify.
        if (column == null) {
            return;
        }

        if (flags != null) {
            if (fetchListeners) {
                return;
            }

            fetchListeners = isColumnVisible(modelColumn);
        }

        if (!fetchListeners)
            return;

        fireMouseMoved(e, modelColumn);
        return;
    }
}
