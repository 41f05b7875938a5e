package portfolio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.BlotterComponent;
import jclient.CustomTable;

import trader.common.tag.Tags;
import trader.tab.PanelTab;

/**
 * The orders panel docked under a portfolio page: it shows the page of orders its subclass makes
 * and tracks whether those orders changed since the last look, telling its listeners when they
 * did.
 */
public abstract class OrdersStateTracker extends JPanel {
    private static final long serialVersionUID = 1L;

    /** Whether the panel's orders page is live: shown and following the orders. */
    public static final class State {
        private volatile boolean active;

        public boolean isActive() {
            return active;
        }

        void setActive(boolean active) {
            this.active = active;
        }
    }

    private final State state = new State();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    protected final PortfolioMainPanel owner;
    /** Whether the orders page ends with a filler row. */
    protected final boolean fillerRow;
    private BlotterComponent tableModel;
    private volatile boolean changed;
    private volatile boolean destroyed;
    /** The portfolio context the orders page works in; null for a panel made without one. */
    private PortfolioContext context;

    protected OrdersStateTracker(PortfolioMainPanel owner, BlotterComponent source, boolean fillerRow) {
        super(new BorderLayout());
        this.owner = owner;
        this.fillerRow = fillerRow;
        this.tableModel = createModel(source);
        if (tableModel != null && tableModel.getComponent() != null) {
            add(tableModel.getComponent(), BorderLayout.CENTER);
        }
    }

    /**
     * An orders panel for the page the tab shows, whose orders page does its portfolio work in
     * the context.
     */
    protected OrdersStateTracker(PanelTab tab, PortfolioContext context, PortfolioMainPanel owner, boolean fillerRow) {
        super(new BorderLayout());
        this.owner = owner;
        this.fillerRow = fillerRow;
        this.context = context;
        this.tableModel = createModel(tab == null ? null : tab.getPanel(), context);
        if (tableModel != null && tableModel.getComponent() != null) {
            add(tableModel.getComponent(), BorderLayout.CENTER);
        }
    }

    /** Makes the page of orders the panel shows, for the source page, in the panel's portfolio context. */
    protected BlotterComponent createModel(BlotterComponent source) {
        return createModel(source, context);
    }

    /**
     * Makes the page of orders the panel shows, for the source page, doing its portfolio work in
     * the context: a page of the orders that belongs to the source page.
     */
    protected BlotterComponent createModel(BlotterComponent source, PortfolioContext context) {
        BlotterComponent orders = new BlotterComponent(Tags.ORDERS.text());
        orders.setOwner(source);
        return orders;
    }

    /** The page of orders. */
    public BlotterComponent getTableModel() {
        return tableModel;
    }

    /** Same as getTableModel. */
    public BlotterComponent getBlotter() {
        return tableModel;
    }

    public CustomTable getTable() {
        return tableModel == null ? null : tableModel.getTable();
    }

    public State getState() {
        return state;
    }

    /** The colour of the dock border around the panel. */
    public Color getBorderColor() {
        Color color = UIManager.getColor("Separator.foreground");
        return color == null ? Color.GRAY : color;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the orders changed, and clears the changed mark. */
    public void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
        changed = false;
    }

    /** Brings the panel in step with its page: it is live while shown and its page is active. */
    public void update() {
        state.setActive(!destroyed && isShowing() && tableModel != null && tableModel.isActive());
        revalidate();
        repaint();
    }

    /** Loads the orders again. */
    public void refresh() {
        if (destroyed || tableModel == null) {
            return;
        }
        tableModel.refresh(RefreshMode.DEFAULT, true);
        refreshIfEmpty();
        update();
    }

    /** Hook run after a refresh, for panels that load their orders some other way when empty. */
    public void refreshIfEmpty() {
    }

    /** Empties the page and makes it anew for the same source. */
    public void resetModel() {
        BlotterComponent source = tableModel == null ? null : (BlotterComponent) tableModel.getOwner();
        if (tableModel != null) {
            remove(tableModel.getComponent());
            tableModel.destroy();
        }
        tableModel = createModel(source);
        if (tableModel != null && tableModel.getComponent() != null) {
            add(tableModel.getComponent(), BorderLayout.CENTER);
        }
        revalidate();
    }

    /** Keeps the page's column layout, so the panel opens with it again. */
    public void storeState() {
        if (tableModel != null && tableModel.getLayout() != null) {
            PortfolioContext2.saveLayout(tableModel.getLayout());
        }
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        state.setActive(false);
        listeners.clear();
        if (tableModel != null) {
            tableModel.destroy();
        }
        removeAll();
    }

    static State getState(OrdersStateTracker tracker) {
        return tracker.state;
    }

    /** The portfolio panel the orders panel is docked in. */
    static PortfolioMainPanel getPanel(OrdersStateTracker tracker) {
        return tracker.owner;
    }

    /** The table of the orders page: the layout action lays out its columns. */
    static CustomTable getLayoutTarget(OrdersStateTracker tracker) {
        return tracker.getTable();
    }
}
