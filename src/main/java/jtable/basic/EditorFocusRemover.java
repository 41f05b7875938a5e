/*
 * Ends or keeps a table's cell editing when permanent keyboard focus moves. The constructor
 * registers the instance with the current KeyboardFocusManager for permanentFocusOwner changes. On
 * each change, propertyChange climbs from the new focus owner through its parents and, through the
 * table's ButtonActionHandler methods, removes or keeps the editor. The table is held only weakly;
 * dispose unregisters the listener, and otherwise the first event after the table is collected
 * does.
 */
package jtable.basic;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import twslaunch.jutils.ErrorReporter;

public class EditorFocusRemover
implements PropertyChangeListener {
    private static final String FOCUS_OWNER_PROPERTY = "permanentFocusOwner";
    /**
     * Weak so that the process-wide focus manager, which holds this listener, does not keep the
     * table reachable.
     */
    private WeakReference<JTable> tableRef;
    private KeyboardFocusManager focusManager;

    public EditorFocusRemover(JTable table) {
        int[] cellFlags = CellContext.getFlags();
        if (cellFlags != null) {
            if (!(table instanceof ButtonActionHandler)) {
                ErrorReporter.report("Incorrect IEditorRemoverAwareTable reference:" + table);
            }
            this.tableRef = new WeakReference<JTable>(table);
            this.focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            this.focusManager.addPropertyChangeListener("permanentFocusOwner", this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        int[] cellFlags = CellContext.getFlags();
        JTable table = this.tableRef.get();
        // The table has been garbage collected, so the listener unregisters itself instead of
        // handling the event.
        if (cellFlags != null && table == null) {
            this.focusManager.removePropertyChangeListener("permanentFocusOwner", this);
            return;
        }
        boolean bl = table.isEditing();
        if (cellFlags != null) {
            if (!bl) {
                return;
            }
            bl = table instanceof ButtonActionHandler;
        }
        if (!bl) {
            return;
        }
        ButtonActionHandler aware = (ButtonActionHandler) table;
        Component focusOwner = this.focusManager.getPermanentFocusOwner();
        // Walk up from the focus owner; only reaching the table's own top-level container ends editing
        while (focusOwner != null) {
            // Focus is still inside the table, for example in its editor component, so nothing
            // changes.
            if (cellFlags != null && focusOwner == table) {
                return;
            }
            boolean topLevel = cellFlags == null
                    || focusOwner instanceof Window
                    || (focusOwner instanceof Applet && focusOwner.getParent() == null);
            if (topLevel) {
                // Focus went to a different window, so editing is left as it is.
                if (focusOwner != SwingUtilities.getRoot(table)) {
                    return;
                }
                // Editing that began more than 300 ms ago is removed: an edit started 450 ms
                // earlier goes, one started 120 ms earlier is kept.
                if (System.currentTimeMillis() - aware.getEditingStartTime() > 300L) {
                    aware.removeEditorOnFocusLost();
                    if (cellFlags != null)
                        return;
                }
                aware.keepEditorOnFocusLost();
                if (cellFlags != null)
                    return;
            }
            focusOwner = focusOwner.getParent();
            if (cellFlags == null)
                break;
        }
    }

    /**
     * Call this when the table is discarded; otherwise the listener stays registered until an
     * event arrives after the table is collected.
     */
    public void dispose() {
        this.focusManager.removePropertyChangeListener("permanentFocusOwner", this);
    }
}
