package jtable.layout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcolumn.Layout;

/**
 * The session's layout managers, one for each kind of table, by name.
 */
public class LayoutService {

    /** The name the basket table's layout is saved under. */
    public static final String BASKET = "BasketLayout";

    private final Map<String, LayoutManager> managers = new ConcurrentHashMap<>();

    /** The manager of the named layout; made on first use. */
    public LayoutManager getLayoutManager(String name) {
        return managers.computeIfAbsent(name, LayoutManager::new);
    }

    /** The saved layout of the name. */
    public Layout findLayout(String name) {
        return getLayoutManager(name).getLayout();
    }

    /** Where layouts are saved by name: this service. */
    public LayoutService getStore() {
        return this;
    }

    /** The session's layouts: this service. */
    public LayoutService getLayouts() {
        return this;
    }

    /** Same as apply(layout, callback). */
    public void applyLayout(Layout layout, LayoutCallback callback) {
        apply(layout, callback);
    }

    /** Runs the callback for the layout, e.g. to hide the columns a feature switch turned off. */
    public void apply(Layout layout, LayoutCallback callback) {
        if (layout != null && callback != null) {
            callback.onLayout(layout);
        }
    }

    /**
     * Puts the layout on the table and then runs the callback for it. Without force a layout the
     * table already has is left as it is. Only the one table is changed, whatever the scope.
     */
    public void apply(LayoutScope scope, boolean force, jtable.jtsrow.BaseRowTableModel table, Layout layout, LayoutCallback callback) {
        if (table == null || layout == null) {
            return;
        }
        if (force || table.getLayout() != layout) {
            table.setLayout(layout);
        }
        if (callback != null) {
            callback.apply(layout);
        }
    }

    /** The session's layouts: this service, as getLayouts gives it. */
    public LayoutService getLayoutManager() {
        return this;
    }

    /**
     * Runs the action for the layout once it was read from saved settings: at once when it already
     * was, else at the first change told to its observers after it was.
     */
    public void whenLoaded(Layout layout, java.util.function.Consumer<Layout> action) {
        if (layout == null || action == null) {
            return;
        }
        if (layout.getState().isLoaded()) {
            action.accept(layout);
            return;
        }
        layout.addLayoutObserver(new java.util.Observer() {
            @Override
            public void update(java.util.Observable observable, Object argument) {
                if (layout.getState().isLoaded()) {
                    layout.removeLayoutObserver(this);
                    action.accept(layout);
                }
            }
        });
    }

    /**
     * Puts the layout on the table (none keeps the table's own) and then runs the callback for the
     * table's layout. Without force a layout the table already has is left as it is. Only the one
     * table is changed, whatever the scope.
     */
    public void applyLayout(LayoutScope scope, boolean force, jtable.row.BaseRowTable table, Layout layout, LayoutCallback callback) {
        if (table == null) {
            return;
        }
        if (layout != null && (force || table.getLayout() != layout)) {
            table.setLayout(layout);
        } else if (force) {
            table.fireTableStructureChanged();
        }
        if (callback != null && table.getLayout() != null) {
            callback.apply(table.getLayout());
        }
    }

    /** Saves the layout as the default of the named layout's manager. */
    public void save(String name, Layout layout) {
        getLayoutManager(name).save(layout);
    }

    public LayoutManager getBasketLayoutManager() {
        return getLayoutManager(BASKET);
    }

    /** The manager of the portfolio window's model layouts. */
    public LayoutManager getPortfolioLayouts() {
        return getLayoutManager("PortfolioModels");
    }

    private final TableLayout tableLayout = new TableLayout();

    /** How the session's tables are drawn. */
    public TableLayout getTableLayout() {
        return tableLayout;
    }
}
