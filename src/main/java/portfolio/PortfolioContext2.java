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

    /** The rows selected in the portfolio. */
    public jclient.OrderRow[] getSelection() {
        return getSelectedRows();
    }

    /** The page the portfolio shows now: its inner page. */
    public jtable.row.BaseRowTable getActivePage() {
        return innerPage;
    }

    protected PortfolioContext2(String pageName) {
        super(pageName);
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

    private volatile PortfolioView view;

    /** The view the portfolio shows its positions through; null until one is set. */
    public PortfolioView getView() {
        return view;
    }

    public void setView(PortfolioView view) {
        this.view = view;
    }
}
