/*
 * Builds order-row popups that show a SpreadPanel, keeping one popup per row id and a set of
 * window listeners per table. createPopup opens a new ConnectorPopup for a row, or, when a
 * displayable popup for that row is already cached, disposes it and returns null, so a second
 * request on the same row closes the popup. A new popup gets its content panel, each listener
 * registered for its table and a PopupWindowListener, and is shown by a PopupShowTask scheduled 50
 * ms later. Listeners are copied into a popup when it is created, so those added later reach only
 * popups created afterwards.
 */
package feature.spreadbuilder.ui;

import feature.font.FontType;
import feature.selector.menu.ConfirmListener;

import jalrotor.models.Callback;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import jclient.OrderRow;

import pelbetec.HotkeyComponent;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseTable;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import qmor.CellAnchor;
import qmor.BoxPainter;
import qmor.orders.ConnectorPopup;

import trader.common.ComponentUtils;
import trader.common.factory.EditorPopupFactory;
import trader.common.hotkey.HotkeyHandler2;
import trader.extendedentry.ColumnSelection;
import trader.extendedentry.factory.PopupListenerRegistry;
import trader.tab.ActivatableContainer;

import twslaunch.jutils.thread.DelayedTask;

public class SpreadPopupFactory implements EditorPopupFactory, PopupListenerRegistry {

    /**
     * Created lazily in getInstance, which is synchronized so concurrent first calls create a
     * single instance.
     */
    private static SpreadPopupFactory instance = null;

    /**
     * Keyed by OrderRow id; a new popup for a row overwrites the entry, and getPopup treats a
     * non-displayable entry as absent.
     */
    private final Map<Integer, ConnectorPopup> popupCache = new HashMap<Integer, ConnectorPopup>();

    /**
     * Window listeners per table, added to each popup created for that table; a set that becomes
     * empty is removed from the map.
     */
    private final Map<JTable, Set<WindowListener>> listenersByTable = new HashMap<JTable, Set<WindowListener>>();

    public static synchronized SpreadPopupFactory getInstance() {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        if (guard != null) {
            if (SpreadPopupFactory.instance == null)
                instance = new SpreadPopupFactory();
        }
        return instance;
    }

    @Override
    public Component createPopup(CellContext cell, final JTable table, Point point, OrderRow row, final ColumnSelection selection, ActionMap actionmap, WintabColorSchemaStyle wintabcolorschemastyle, boolean addColumnsFlag, ConfirmListener confirmlistener, FontType fonttype, boolean resizePopup, Callback<Void> callback) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        // An empty column selection or a missing row opens nothing.
        if (selection.getColumns().isEmpty() || row == null) {
            return null;
        }
        // The table's bounds converted to screen coordinates, passed on to size the panel and
        // later the popup.
        Point point1 = table.getLocation();
        SwingUtilities.convertPointToScreen(point1, table.getParent());
        Rectangle rectangle = new Rectangle(point1, table.getSize());

        ConnectorPopup connectorpopup = getPopup(row.getId());
        if (guard != null) {
            if (connectorpopup == null) {
                // CellAnchor built from the table, the cell and the click point; the popup is
                // created on it.
                CellAnchor anchor = BoxPainter.createBox(table, cell, point);
                // Hotkeys come from the window that holds the table, see findHotkeyHandler.
                SpreadPanel spreadpanel = createSpreadPanel(cell, row, selection, actionmap, rectangle, fonttype, wintabcolorschemastyle, findHotkeyHandler(StringUtils.windowOf(table)), true);
                connectorpopup = ConnectorPopup.create(anchor, 2, addColumnsFlag, fonttype);
                connectorpopup.setContentPane((java.awt.Container) spreadpanel.getComponent());
                // Cached before it is shown, so a repeated request on this row finds it.
                popupCache.put(row.getId(), connectorpopup);

                final Set<WindowListener> listeners = listenersByTable.get(table);
                if (guard != null) {
                    if (listeners != null) {
                        for (WindowListener windowlistener : listeners) {
                            connectorpopup.addWindowListener(windowlistener);
                            if (guard == null)
                                return connectorpopup;
                        }
                    }

                    connectorpopup.addWindowListener(new PopupWindowListener(this, callback, anchor, confirmlistener, spreadpanel, connectorpopup));
                    ComponentUtils.prepare((RootPaneContainer) connectorpopup);
                    // Showing is delayed 50 ms through DelayedTask; the task receives the table,
                    // panel, click point, table bounds and column flag that positionPopupFor
                    // takes.
                    DelayedTask.schedule(50, new PopupShowTask(this, table, connectorpopup, spreadpanel, point, rectangle, addColumnsFlag));
                }
                return connectorpopup;
            }
        }
        // A popup already open for this row is closed instead of opening another one.
        connectorpopup.dispose();

        return null;
    }

    /**
     * Narrows the popup to a computed width while keeping its right edge fixed. Width comes from
     * the table bounds when the table is a SparseTable, from the anchor's right edge in table
     * coordinates otherwise, or from the click point when the anchor or its parent is missing.
     */
    private void positionPopup(JTable table, ConnectorPopup connectorpopup, SpreadPanel spreadpanel, Point point, Rectangle rectangle, boolean hasComboColumnFlag) {
        Point point1 = new Point(point);
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        SwingUtilities.convertPointToScreen(point1, table);
        if (guard != null) {
            // A popup whose getState() is 4 keeps its bounds.
            if (connectorpopup.getState() == 4)
                return;
        }
        Rectangle rectangle1 = connectorpopup.getBounds();
        Component component = table;
        int width;
        compute: {
            if (guard != null) {
                if (component instanceof SparseTable) {
                    int j = hasComboColumnFlag ? 3 : 2;
                    // For a SparseTable 450 wide and hasComboColumnFlag true the width is 447;
                    // with the flag false it is 448.
                    width = rectangle.width - j;
                    break compute;
                }
                component = connectorpopup.getAnchor();
            }
            Component component1 = component;
            if (guard != null) {
                if (component1 == null) {
                    // No anchor: a click at x 210 gives width 200.
                    width = point.x - 10;
                    break compute;
                }
            }
            Component parent = component1.getParent();
            if (guard != null) {
                if (parent == null) {
                    width = point.x - 10;
                    break compute;
                }
                parent = component1;
            }
            Point point2 = parent.getLocation();
            point2 = SwingUtilities.convertPoint(component1.getParent(), point2, table);
            // An anchor at x 120 in the table and 40 wide gives 120 + 40 - 15 = 145.
            width = point2.x + component1.getWidth() - 15;
            if (guard == null) {
                width = point.x - 10;
            }
        }
        // A width of zero or less leaves the popup as it is.
        if (width > 0) {
            // Popup at x 500 and 300 wide with width 200 moves to x 600 at 200 wide, so its right
            // edge stays at 800.
            rectangle1.x += rectangle1.width - width;
            rectangle1.width = width;
            connectorpopup.setBounds(rectangle1);
            // The panel's table recomputes its sizes to fit the new popup width.
            spreadpanel.getTable().recomputeSizes();
        }
    }

    /**
     * Uses the window's own hotkey handler when the window is an ActivatableContainer, and
     * otherwise the handler of the nearest HotkeyComponent ancestor of the window.
     */
    private HotkeyHandler2 findHotkeyHandler(Window window) {
        HotkeyHandler2 hotkeyhandler2;
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        if (guard != null && !(window instanceof ActivatableContainer)) {
            hotkeyhandler2 = null;
        } else {
            hotkeyhandler2 = ((ActivatableContainer) window).getHotkeyHandler();
        }
        if (guard != null) {
            if (hotkeyhandler2 == null) {
                HotkeyComponent hotkeycomponent = (HotkeyComponent) SwingUtilities.getAncestorOfClass(HotkeyComponent.class, window);
                hotkeyhandler2 = hotkeycomponent.getHotkeyHandler();
            }
        }
        return hotkeyhandler2;
    }

    /**
     * Null listeners are ignored, and a table's set is created on its first add; as a HashSet,
     * adding the same listener twice keeps one entry.
     */
    @Override
    public void addWindowListener(JTable table, WindowListener windowlistener) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        Object found = windowlistener;
        if (guard != null) {
            if (found == null)
                return;
            found = listenersByTable.get(table);
        }
        Set<WindowListener> set = (Set<WindowListener>) found;
        if (guard != null) {
            if (set == null) {
                set = new HashSet<WindowListener>();
                listenersByTable.put(table, set);
            }
        }
        set.add(windowlistener);
    }

    /**
     * Removes the listener and drops the table's entry once its set is empty; an unknown table or
     * listener changes nothing.
     */
    @Override
    public void removeWindowListener(JTable table, WindowListener windowlistener) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        Object found = windowlistener;
        if (guard != null) {
            if (found == null)
                return;
            found = listenersByTable.get(table);
        }
        Set<WindowListener> set = (Set<WindowListener>) found;
        if (guard != null) {
            if (set == null)
                return;
        }
        boolean flag = set.remove(windowlistener);
        if (guard != null) {
            if (!flag)
                return;
            flag = set.isEmpty();
        }
        if (flag) {
            listenersByTable.remove(table);
        }
    }

    /**
     * Returns the cached popup for a row id only while it is displayable, so createPopup builds a
     * new one for a row whose popup is no longer displayable.
     */
    private ConnectorPopup getPopup(int i) {
        ConnectorPopup connectorpopup = null;
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        connectorpopup = popupCache.get(i);
        if (guard != null) {
            if (connectorpopup == null)
                return null;
            if (guard != null) {
                if (!connectorpopup.isDisplayable()) {
                    return null;
                }
            }
        }
        return connectorpopup;
    }

    private SpreadPanel createSpreadPanel(CellContext cell, OrderRow row, ColumnSelection selection, ActionMap actionmap, Rectangle rectangle, FontType fonttype, WintabColorSchemaStyle wintabcolorschemastyle, HotkeyHandler2 hotkeyhandler2, boolean hasComboColumnFlag) {
        // The panel is built with the POPUP color style.
        SpreadPanel spreadpanel = new SpreadPanel(cell, row, selection, rectangle, fonttype, WintabColorSchemaStyle.POPUP, hotkeyhandler2, hasComboColumnFlag);
        // The model's source is set from the row before the row itself is set on the panel.
        spreadpanel.getModel().setSource(row.getSource());
        spreadpanel.setRow(row);
        spreadpanel.installActions(actionmap);
        return spreadpanel;
    }

    /**
     * Static entry to the private positionPopup for other classes in the package.
     */
    static void positionPopupFor(SpreadPopupFactory spreadpopupfactory, JTable table, ConnectorPopup connectorpopup, SpreadPanel spreadpanel, Point point, Rectangle rectangle, boolean flag) {
        spreadpopupfactory.positionPopup(table, connectorpopup, spreadpanel, point, rectangle, flag);
    }
}
