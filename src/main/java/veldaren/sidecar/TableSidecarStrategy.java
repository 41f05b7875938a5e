/*
 * Anchors a sidecar to the selected area of a table instead of to the whole component. The
 * constructor registers the listeners that drive refreshes, and refresh runs scrollToSelection,
 * which updates the popup and scrolls the selection into view. getTargetBounds converts the cached
 * selection rectangle from table coordinates to screen coordinates and clamps it vertically into
 * the table's visible part. When there is no table, it falls back to the component's bounds; when
 * there is no window or no selection, it returns the last stored bounds. destroy stops the timer
 * and removes the listeners before calling the superclass.
 */
package veldaren.sidecar;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.event.AncestorListener;
import javax.swing.event.TableModelListener;

import jtable.basic.TableView;

import jutils.StringUtils;
import jutils.thread.DelayedTask;

public class TableSidecarStrategy extends ComponentSidecarStrategy
    implements PopupOwner {
    private final TableContext source;
    /**
     * Last selection rectangle in table coordinates; it is kept after the selection disappears so
     * later bounds still have an anchor.
     */
    private Rectangle selectionRect = null;
    private PopupWindow popup = null;
    /**
     * Built with 500 and a TableRefreshTask for this strategy, reached through getRefreshTimer and
     * destroyed in destroy.
     */
    private DelayedTask refreshTimer = DelayedTask.create(500, new TableRefreshTask(this));
    /**
     * The listeners are held in fields so that destroy can remove the same instances.
     */
    private AncestorListener ancestorListener = new TableAncestorListener(this);
    private TableModelListener tableModelListener = new TableModelChangeListener(this);

    public TableView<?> getTable() {
        return this.source.getTable();
    }

    /** The selected table area last anchored to, or null. */
    public Rectangle getSelection() {
        return this.selectionRect == null ? null : new Rectangle(this.selectionRect);
    }

    public TableContext getSource() {
        return this.source;
    }

    @Override
    public void setPopup(PopupWindow popupWindow) {
        this.popup = popupWindow;
    }

    public TableSidecarStrategy(Window window, TableContext tableContext) {
        // Passes a null component, so the fallback in getTargetBounds has no component when the
        // context has no table.
        this(window, null, tableContext);
    }

    public TableSidecarStrategy(Window window, Object object, TableContext tableContext) {
        // A non-Component argument throws ClassCastException here.
        super(window, (Component) object);
        StringUtils[] flags = SidecarDialog.getFlags();
        this.source = tableContext;
        TableView tableView = this.source.getTable();
        if (flags != null) {
            // With non-null flags and no table, no listener is registered.
            if (StringUtils.isNull(tableView)) {
                return;
            }
            this.source.getTable().addAncestorListener(this.ancestorListener);
            tableView = this.source.getTable();
        }
        // With null flags only the model listener is added, and the table must be non-null.
        tableView.getModel().addTableModelListener(this.tableModelListener);
    }

    private void scrollToSelection() {
        StringUtils[] flags = SidecarDialog.getFlags();
        if (flags != null) {
            if (this.popup != null) {
                // The popup is updated before the selection is read, and computeVisibleRect may
                // then dispose it when nothing is selected.
                this.popup.update();
            }
            if (StringUtils.isNull(this.source.getTable())) {
                return;
            }
        }
        Rectangle rectangle = this.computeVisibleRect();
        if (rectangle != null) {
            this.source.getTable().scrollRectToVisible(rectangle);
        }
    }

    // Returns a copy of the last selected table area, or null when none is known
    private Rectangle computeVisibleRect() {
        StringUtils[] flags = SidecarDialog.getFlags();
        if (flags != null) {
            // Refreshes the cache while a selection exists; otherwise it disposes the popup but
            // keeps the old rectangle.
            if (this.source.hasSelection()) {
                this.selectionRect = this.source.getSelectionRect();
            } else if (this.popup != null) {
                this.popup.dispose();
            }
        }
        Rectangle rectangle = this.selectionRect;
        if (flags != null) {
            // A copy lets getTargetBounds move the result to screen coordinates without corrupting
            // the cached table-coordinate rectangle; with null flags the cached object itself is
            // returned.
            rectangle = rectangle != null ? new Rectangle(this.selectionRect) : null;
        }
        return rectangle;
    }

    @Override
    public Rectangle getTargetBounds() {
        StringUtils[] flags = SidecarDialog.getFlags();
        TableView tableView = this.source.getTable();
        if (flags != null) {
            if (StringUtils.isNull(tableView)) {
                try {
                    // With no table, the component's bounds are shifted by its screen location. A
                    // failure is logged and the superclass's cached bounds are used instead.
                    Point point = this.getComponent().getLocationOnScreen();
                    Rectangle rectangle = this.getComponent().getBounds();
                    rectangle.setLocation(rectangle.x + point.x, rectangle.y + point.y);
                    return rectangle;
                } catch (Exception exception) {
                    StringUtils.log("Fail to get parent bounds" + exception.toString());
                    return super.getTargetBounds();
                }
            }
            tableView = this.source.getTable();
        }
        Window window = SwingUtilities.getWindowAncestor(tableView);
        if (window == null) {
            return this.getBounds2();
        }
        Rectangle rectangle = this.computeVisibleRect();
        // With null flags the table-coordinate rectangle is returned unconverted, and it may be
        // null.
        if (flags == null) {
            return rectangle;
        }
        if (rectangle == null) {
            return this.getBounds2();
        }
        // The table origin is converted into window coordinates and then offset by the window's
        // screen position.
        Point point = SwingUtilities.convertPoint(this.source.getTable().getParent(), this.source.getTable().getLocation(), window);
        point.x += window.getLocationOnScreen().x;
        point.y += window.getLocationOnScreen().y;
        Rectangle visibleRect = this.source.getTable().getVisibleRect();
        // Keeps the selection within the visible rows: visible y 200, visible height 300,
        // selection height 20 and selection y 600 give 480. A selection taller than the view
        // aligns to the top.
        rectangle.y = Math.min(rectangle.y, visibleRect.y + visibleRect.height - rectangle.height);
        rectangle.y = Math.max(rectangle.y, visibleRect.y);
        point.x += rectangle.x;
        point.y += rectangle.y;
        rectangle.setLocation(point);
        // Stored so later fallbacks return these screen bounds.
        this.setBounds(rectangle);
        return this.getBounds2();
    }

    @Override
    public void destroy() {
        StringUtils[] flags = SidecarDialog.getFlags();
        // The timer is always destroyed, but the listeners are removed only when flags are
        // non-null and a table exists.
        this.refreshTimer.destroy();
        if (flags != null) {
            if (!StringUtils.isNull(this.source.getTable())) {
                this.source.getTable().removeAncestorListener(this.ancestorListener);
                this.source.getTable().getModel().removeTableModelListener(this.tableModelListener);
            }
        }
        super.destroy();
    }

    /**
     * Package-level entry points give other classes in this package a way to run the refresh and
     * reach the timer.
     */
    static void refresh(TableSidecarStrategy strategy) {
        strategy.scrollToSelection();
    }

    static DelayedTask getRefreshTimer(TableSidecarStrategy strategy) {
        return strategy.refreshTimer;
    }
}
