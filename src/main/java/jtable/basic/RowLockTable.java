/*
 * Holds a table's view on the row whose first-column value was under a given y position. lockView
 * records that value and the pixel offset into its row, getLockPoint finds the row again by
 * summing row heights, and setBounds keeps y fixed while locked. Most of this runs only when
 * ClearTargetPctButton.getFlags() is non-null and lockEnabled is set. Row height changes report
 * the old and new scroll increment to registered DatePanel listeners, and model changes on a
 * locked table fire onLockChanged. The listener collection is guarded by its own monitor and
 * copied before callbacks run.
 */
package jtable.basic;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table whose view can be locked to the row holding a given value.
 * Listeners are told when a locked table changes and when the scroll increment changes.
 */
public class RowLockTable
    extends FontAwareTable
    implements DataSource
{

    private final static Logger LOGGER = LogManager.getLogger(RowLockTable.class);

    private final Collection<DatePanel> listeners = new ArrayList<>();

    /**
     * Column 0 value of the locked row; null means unlocked, so a row whose value is null cannot
     * be locked.
     */
    private Object              lockedValue   = null;
    /**
     * Distance from the top of the locked row to the y passed to lockView; getLockPoint adds it
     * back.
     */
    private int                 lockOffset    = 0;

    private boolean             lockEnabled = false;
    /**
     * One-shot pass: the next setBounds applies the bounds unchanged and then clears this flag.
     */
    private boolean pendingAdjust      = false;

    /**
     * Limits the off-dispatch-thread error in tableChanged to one log line per table.
     */
    private boolean threadWarned = false;

    public void setLockEnabled(boolean enabled) {
        lockEnabled = enabled;
    }

    @Override
    public void setPendingAdjust(boolean pendingAdjust) {
        this.pendingAdjust = pendingAdjust;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    public RowLockTable(TableModel model) {
        super(model);
    }

    public RowLockTable(TableModel model, TableColumnModel model1) {
        super(model, model1);
    }

    @Override
    public Point getLockPoint() {
        // computeLockedPoint returns null, and unlocks the view, once no row holds the locked
        // value.
        Point p = computeLockedPoint();
        if (ClearTargetPctButton.getFlags() != null) {
            if (p == null) {
                return p;
            }
            // Example: a locked row whose top is at 40, with offset 12, gives y = 52, the position
            // first passed to lockView.
            p.y += lockOffset;
        }
        return p;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        boolean enabled = lockEnabled;
        if (ClearTargetPctButton.getFlags() != null) {
            if (!enabled) {
                super.setBounds( x, y, width, height );
                return;
            }
            if (pendingAdjust) {
                super.setBounds( x, y, width, height );
                pendingAdjust = false;
                return;
            }
            // An unlocked table, or one whose y is changing, is moved normally; only a resize in
            // place goes on.
            if (!isLocked() || y != getY()) {
                super.setBounds( x, y, width, height );
                return;
            }
            // locked and not moved: only a change of size is handled below
            if (height == getHeight() && width == getWidth()) {
                return;
            }
        } else if (enabled) {
            if (y == getY()) {
                return;
            }
        } else {
            super.setBounds( x, y, width, height );
            if (height == getHeight()) {
                return;
            }
        }

        // The current y is kept unless the current y plus the visible height exceeds the new
        // height, in which case the requested y is used. Example: y 0, visible height 300 and new
        // height 250 give 300 > 250, so the requested y is taken.
        final Rectangle visibleRect = getVisibleRect();
        int newY = getY();
        int visibleY = newY + visibleRect.height;
        if (ClearTargetPctButton.getFlags() != null) {
            if (visibleY > height) {
                newY = y;
            }
        } else {
            newY = visibleY;
        }

        super.setBounds( x, newY, width, height );
    }

    /**
     * Walks rows from the top, adding each row's height until the row whose column 0 value equals
     * lockedValue, so the result is that row's top y. Example: rows of 20 and 20 px before the
     * match at row 2 give y = 40. When flags are null, only row 0 is compared. If nothing matches,
     * the lock is released and null is returned.
     */
    private Point computeLockedPoint() {
        Point lockPoint   = null;
        boolean foundLock = false;
        if (isLocked()) {
            lockPoint = new Point(0, 0);
            for (int i = 0; i < getRowCount(); i++) {
                boolean equal = Objects.equals(getRowValue(i), lockedValue);
                if (ClearTargetPctButton.getFlags() == null) {
                    foundLock = equal;
                    break;
                }
                if (equal) {
                    foundLock = true;
                    break;
                }
                lockPoint.y += getRowHeight(i);
            }
            if (!foundLock) {
                lockPoint = null;
                unlockView();
            }
        }
        return lockPoint;
    }

    @Override
    public void lockView(int locY) {
        int rowIndex;
        if (ClearTargetPctButton.getFlags() != null) {
            if (!lockEnabled) {
                return;
            }
            // rowAtPoint gives -1 for a y outside every row, and getRowValue turns that into null,
            // which leaves the view unlocked.
            rowIndex = rowAtPoint(new Point(0, locY));
        } else {
            rowIndex = lockEnabled ? 1 : 0;
        }
        lockedValue = getRowValue(rowIndex);
        Point lockPoint = computeLockedPoint();
        if (lockPoint != null) {
            // Example: locY 52 in a row starting at 40 stores an offset of 12.
            lockOffset = locY - lockPoint.y;
        }
    }

    @Override
    public void unlockView() {
        lockedValue = null;
        lockOffset  = 0;
    }

    @Override
    public boolean isLocked() {
        return lockedValue != null;
    }

    protected Object getRowValue(int row) {
        // Negative rows give null when flags are set, and rows at or past the row count give null;
        // other rows read view column 0.
        if (ClearTargetPctButton.getFlags() != null) {
            if (row < 0) {
                return null;
            }
        }
        if (row < getRowCount()) {
            return getValueAt(row, 0);
        }
        return null;
    }

    @Override
    public void setRowHeight(int rowHeight) {
        if (ClearTargetPctButton.getFlags() != null) {
            if (lockEnabled) {
                // getPreferredScrollIncrement returns the table-wide row height, so comparing it
                // before and after detects a change. For example, going from 16 to 17 sends
                // onScrollIncrementChanged(16, 17).
                int oldScrollHeight = getPreferredScrollIncrement();
                super.setRowHeight(rowHeight);
                int newScrollHeight = getPreferredScrollIncrement();
                if (oldScrollHeight != newScrollHeight) {
                    notifyScrollIncrementChanged(oldScrollHeight, newScrollHeight);
                }
                if (ClearTargetPctButton.getFlags() != null) {
                    return;
                }
            }
        }
        super.setRowHeight(rowHeight);
    }

    @Override
    public void setRowHeight(int row, int rowHeight) {
        if (ClearTargetPctButton.getFlags() != null) {
            if (lockEnabled) {
                // The comparison uses the table-wide row height, so a notification fires only if
                // that value differs after this per-row change.
                int oldScrollHeight = getPreferredScrollIncrement();
                super.setRowHeight(row, rowHeight);
                int newScrollHeight = getPreferredScrollIncrement();
                if (oldScrollHeight != newScrollHeight) {
                    notifyScrollIncrementChanged(oldScrollHeight, newScrollHeight);
                }
                if (ClearTargetPctButton.getFlags() != null) {
                    return;
                }
            }
        }
        super.setRowHeight(row, rowHeight);
    }

    @Override
    public void addListener(DatePanel l) {
        // Add and remove lock the collection that the notify methods also lock while copying.
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    @Override
    public void removeListener(DatePanel l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    @Override
    public int getPreferredScrollIncrement() {
        return getRowHeight();
    }

    private void notifyListeners() {
        // The array is copied under the lock, and callbacks run outside it, so a listener can add
        // or remove listeners during notification.
        DatePanel listenersCopy[] = null;
        synchronized (listeners) {
            if (ClearTargetPctButton.getFlags() != null) {
                if (listeners == null) {
                    listenersCopy = new DatePanel[0];
                } else {
                    listenersCopy = listeners.toArray( new DatePanel[listeners.size()] );
                }
            } else {
                listenersCopy = listeners.toArray( new DatePanel[listeners.size()] );
            }
        }
        for (DatePanel l : listenersCopy) {
            l.onLockChanged();
            // With flags null, only the first listener is called.
            if (ClearTargetPctButton.getFlags() == null) {
                break;
            }
        }
    }

    private void notifyScrollIncrementChanged(int oldScrollHeight, int newScrollHeight) {
        DatePanel listenersCopy[] = null;
        synchronized (listeners) {
            if (ClearTargetPctButton.getFlags() != null) {
                if (listeners == null) {
                    listenersCopy = new DatePanel[0];
                } else {
                    listenersCopy = listeners.toArray( new DatePanel[listeners.size()] );
                }
            } else {
                listenersCopy = listeners.toArray( new DatePanel[listeners.size()] );
            }
        }
        for (DatePanel l : listenersCopy) {
            l.onScrollIncrementChanged(oldScrollHeight, newScrollHeight);
            if (ClearTargetPctButton.getFlags() == null) {
                break;
            }
        }
    }


    @Override
    public void tableChanged(TableModelEvent e) {
        if (ClearTargetPctButton.getFlags() != null) {
            // Logs once when called off the event dispatch thread, then carries on.
            if (  !threadWarned) {
                if (!SwingUtilities.isEventDispatchThread()) {
                    LOGGER.error("This method should be called only from event dispatcher thread: " + StringUtils.describeCurrentThread());
                    threadWarned = true;
                }
            }
            // Listeners hear of model changes only while locking is enabled and a row is locked,
            // and they are told before the base class updates the table.
            if (lockEnabled) {
                if (isLocked()) {
                    notifyListeners();
                }
            }
        }

        super.tableChanged(e);
    }

}
