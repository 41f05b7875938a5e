package portfolio;

import jclient.BlotterComponent;
import jclient.Contract2;

/**
 * The portfolio page: a page of position rows with an inner page listing the orders placed from
 * it. Rows follow the selection of other windows only while the selection sync is on.
 */
public abstract class PortfolioContext2 extends BlotterComponent {

    /** Whether rows of the portfolio follow the selection of other windows. */
    public static final class SelectionSync {
        private volatile boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private static final SelectionSync SELECTION_SYNC = new SelectionSync();
    private static volatile jcolumn.Layout savedLayout;

    private volatile BlotterComponent innerPage;

    /** Whether the portfolio shows partitions, and of which selected rows. */
    public static final class PartitionState {
        private volatile boolean active;
        private volatile jclient.OrderRow[] selection = new jclient.OrderRow[0];

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        /** Shows the partitions of the rows: the state becomes active with them as its selection. */
        public void activate(jclient.OrderRow[] rows) {
            selection = rows == null ? new jclient.OrderRow[0] : rows.clone();
            active = true;
        }

        public jclient.OrderRow[] getSelection() {
            return selection.clone();
        }
    }

    private final PartitionState partitionState = new PartitionState();

    public PartitionState partitionState() {
        return partitionState;
    }

    /** Whether the table shows a portfolio page whose rows are grouped in partitions. */
    public static boolean isPartitionPage(javax.swing.JTable table) {
        return table != null && table.getModel() instanceof PortfolioContext2
                && ((PortfolioContext2) table.getModel()).partitionState().isActive();
    }

    /** Whether the table's rows may be sorted continuously: not on a page grouped in partitions. */
    public static boolean allowsContinuousSort(javax.swing.JTable table) {
        return !isPartitionPage(table);
    }

    /** The rows selected in the portfolio. */
    public jclient.OrderRow[] getSelection() {
        return getSelectedRows();
    }

    /** The page the portfolio shows now: its inner page. */
    public jtable.row.BaseRowTable getActivePage() {
        return innerPage;
    }

    private final java.util.List<ActivityListener> activityListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    protected PortfolioContext2(String pageName) {
        super(pageName);
        // Each refresh of the rows is activity the listeners hear of.
        addRefreshListener(page -> fireActivity(), false);
    }

    /** Listeners told of each refresh of the page's rows. */
    public void addActivityListener(ActivityListener listener) {
        if (listener != null && !activityListeners.contains(listener)) {
            activityListeners.add(listener);
        }
    }

    public void removeActivityListener(ActivityListener listener) {
        activityListeners.remove(listener);
    }

    private void fireActivity() {
        for (ActivityListener listener : activityListeners) {
            listener.onActivity();
        }
    }

    public static SelectionSync getSelectionSync() {
        return SELECTION_SYNC;
    }

    /** Whether the page takes the change of the position: a shown position of the contract. */
    public static boolean accepts(PortfolioPosition<?> position, Contract2 contract) {
        return position != null && !position.isHidden() && (contract == null || position.acceptsEc(contract));
    }

    /** Whether model portfolios can be shown: the session's advisor accounts allow them. */
    public static boolean supportsModels() {
        jclient.ClientContext client = jclient.ClientContext.getInstance();
        return client != null && client.isFinancialAdvisor();
    }

    /** Keeps the layout of the portfolio's columns, so that a page opened later takes it. */
    public static void saveLayout(jcolumn.Layout layout) {
        if (layout != null) {
            savedLayout = layout;
        }
    }

    /** The layout last saved; null when none was. */
    public static jcolumn.Layout getSavedLayout() {
        return savedLayout;
    }

    /** The page of orders shown inside the portfolio page; null when none is. */
    public BlotterComponent getInnerPage() {
        return innerPage;
    }

    public void setInnerPage(BlotterComponent innerPage) {
        this.innerPage = innerPage;
    }

    /** The page the portfolio shows as its content: the inner page where there is one, else itself. */
    public BlotterComponent getContent() {
        return innerPage != null ? innerPage : this;
    }

    private volatile jclient.MainPanel mainPanel;
    private volatile IdGenerator modelSupport;
    private volatile ModelsPortfolioPanel investmentPanel;
    private volatile ModelsPortfolioPanel reallocationPanel;
    private volatile ModelsPortfolioPanel activePortfolioPanel;
    private volatile PartitionBlotter partitionBlotter;
    private volatile BlotterComponent ordersBlotter;
    private volatile boolean ordersPanelEmbedded;
    private volatile boolean orderDetailsHidden;
    private volatile PortfolioPageType pageType;

    /** The main panel that shows this page; null until one is set. */
    public jclient.MainPanel getMainPanel() {
        return mainPanel;
    }

    public void setMainPanel(jclient.MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /** The model investment of the page, made on first use. */
    public synchronized IdGenerator getModelSupport() {
        if (modelSupport == null) {
            modelSupport = new IdGenerator(null);
            // The investment's pages are shown by the main panel of this page, once there is one.
            modelSupport.setPageManager(type -> {
                if (mainPanel instanceof PortfolioMainPanel) {
                    ((PortfolioMainPanel) mainPanel).showPage(type);
                }
            });
        }
        return modelSupport;
    }

    /** The page that lists the orders of a model investment, made on first use. */
    public synchronized ModelsPortfolioPanel getInvestmentPanel() {
        if (investmentPanel == null) {
            investmentPanel = new ModelsPortfolioPanel(getModelSupport());
        }
        return investmentPanel;
    }

    /** The model operations of the page's investment. */
    public InvestmentOperations getInvestmentOperations() {
        return new InvestmentOperations(this);
    }

    /** The page that moves funds between models, made on first use. */
    public synchronized ModelsPortfolioPanel getReallocationPanel() {
        if (reallocationPanel == null) {
            reallocationPanel = new ModelsPortfolioPanel(getModelSupport());
        }
        return reallocationPanel;
    }

    /** The models page shown now: the investment or the reallocation page; null on other pages. */
    public ModelsPortfolioPanel getActivePortfolioPanel() {
        return activePortfolioPanel;
    }

    /** The models the model setup page lists: the rows of the investment page. */
    public ModelsPortfolioPanel getModelsModel() {
        return getInvestmentPanel();
    }

    /**
     * The page that shows the portfolio split into partitions; null while the page has none. The
     * callers take it as the type they need.
     */
    @SuppressWarnings("unchecked")
    public <T extends PartitionBlotter> T getPartitionBlotter() {
        return (T) partitionBlotter;
    }

    public void setPartitionBlotter(PartitionBlotter partitionBlotter) {
        this.partitionBlotter = partitionBlotter;
    }

    /** The page of the orders placed from the portfolio; null until one is set. */
    public BlotterComponent getOrdersBlotter() {
        return ordersBlotter;
    }

    public void setOrdersBlotter(BlotterComponent ordersBlotter) {
        this.ordersBlotter = ordersBlotter;
    }

    /** Whether the page shows its orders inside itself, so no separate orders dock is needed. */
    public boolean isOrdersPanelEmbedded() {
        return ordersPanelEmbedded;
    }

    public void setOrdersPanelEmbedded(boolean embedded) {
        this.ordersPanelEmbedded = embedded;
    }

    /** Whether the user hid the order details of the rows. */
    public boolean isOrderDetailsHidden() {
        return orderDetailsHidden;
    }

    public void setOrderDetailsHidden(boolean hidden) {
        this.orderDetailsHidden = hidden;
    }

    /** The page type the portfolio was last rebuilt for; null before the first rebuild. */
    public PortfolioPageType getPortfolioPageType() {
        return pageType;
    }

    /** Drops the rows shown, before the page is rebuilt for another page type. */
    public void clearData() {
        clear();
    }

    /**
     * Sets the page up for the page type: the investment and reallocation pages make their models
     * page the active one, the reallocation page starts reallocating; then the rows are loaded
     * again with the refresh mode.
     */
    public void rebuild(PortfolioPageType type, RefreshMode mode) {
        this.pageType = type;
        if (type == PortfolioPageType.InvestmentPage) {
            activePortfolioPanel = getInvestmentPanel();
        } else if (type == PortfolioPageType.ReAllocationPage) {
            activePortfolioPanel = getReallocationPanel();
            activePortfolioPanel.setReallocating(true);
        } else {
            if (reallocationPanel != null) {
                reallocationPanel.setReallocating(false);
            }
            activePortfolioPanel = null;
        }
        refresh(mode == null ? RefreshMode.DEFAULT : mode, true);
    }

    private volatile PortfolioView view;

    /** The view the portfolio shows its positions through; null until one is set. */
    public PortfolioView getView() {
        return view;
    }

    public void setView(PortfolioView view) {
        this.view = view;
    }
}
