package feature.activitymonitor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.OrderRow;

import jtable.basic.TableView;

/**
 * An opened activity view: the window or panel showing it, and whether that is a window of its
 * own. It brings the view to the front and selects rows in it.
 */
public class ActivityContent {
    private final Object container;
    private final boolean window;

    /**
     * @param container the window or panel showing the activity; may be null
     * @param window whether the container is a window of its own rather than a panel in one
     */
    public ActivityContent(Object container, boolean window) {
        this.container = container;
        this.window = window;
    }

    /** The window or panel showing the activity; a dockable window when it is a window. */
    public Object dockable() {
        return container;
    }

    /** Whether the activity shows in a window of its own. */
    public boolean state() {
        return window;
    }

    /** The frame showing the activity: the container's, else the main frame. */
    public JFrame getFrame() {
        if (container instanceof JFrame) {
            return (JFrame) container;
        }
        if (container instanceof Component) {
            Window w = container instanceof Window ? (Window) container : SwingUtilities.getWindowAncestor((Component) container);
            if (w instanceof JFrame) {
                return (JFrame) w;
            }
        }
        return ClientContext.mainWindow();
    }

    /** Selects the rows with the key, e.g. the order of a notification, in the view's tables. */
    public void select(Object key) {
        if (key == null || !(container instanceof Container)) {
            return;
        }
        String wanted = String.valueOf(key);
        selectIn((Container) container, wanted);
    }

    private static void selectIn(Container parent, String key) {
        for (Component c : parent.getComponents()) {
            if (c instanceof TableView) {
                TableView<?> table = (TableView<?>) c;
                for (Object row : table.getRowModel()) {
                    if (row instanceof OrderRow && key.equals(((OrderRow) row).getKey())) {
                        table.setRowSelected(row, true, true);
                    }
                }
            } else if (c instanceof Container) {
                selectIn((Container) c, key);
            }
        }
    }
}
