package portfolio;

import jalrotor.def.AccountSpec;

import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;
import jtable.row.TreeRowList;

/**
 * A models page of the portfolio window shown as a table: it titles itself, follows the session's
 * account selection and the portfolio's changes, and shows its tree to a given depth. A new page
 * becomes the page that owns its investment's models.
 */
public abstract class PortfolioTablePanel extends AccountModelsPage {

    /** The title of the page, as its header rows show it. */
    protected String pageTitle = "";
    private int treeDepth = Integer.MAX_VALUE;
    private final AccountSelection accountSelection = new AccountSelection();

    protected PortfolioTablePanel(IdGenerator owner, Layout layout, ColumnResizeStrategy strategy) {
        super(owner, layout, strategy);
        if (owner != null) {
            owner.getModelsSupport().setActiveOwner(this);
        }
    }

    /** The session the page shows. */
    protected static ClientContext app() {
        return ClientContext.getInstance();
    }

    @Override
    public void setTitle(String title) {
        this.pageTitle = title == null ? "" : title;
        super.setTitle(title);
    }

    /** The account the user selected for the portfolio window. */
    public AccountSelection getAccountSelection() {
        return accountSelection;
    }

    /** Shows the page's columns as the layout sets them. */
    public void onLayoutChanged(Layout layout) {
        setColumnLayout(layout);
        fireTableStructureChanged();
    }

    /** The page is no longer shown: its rows stop following live updates. */
    public void deactivate() {
        stopUpdates();
    }

    /** Fills the page for the current account and its models. */
    public void load() {
        refresh(RefreshMode.DEFAULT, false);
    }

    /** Takes a change of the portfolio's positions as a position change of the page. */
    public void onPortfolioChange(PortfolioChangeEvent$EventType type, PortfolioPosition position, Contract2 contract,
            boolean isAdd, boolean isRemove, int id) {
        onPositionChanged(type, position, contract, isAdd, isRemove, id);
    }

    /** The rows stop following live updates until the page is filled again. */
    protected void stopUpdates() {
        setTrackingEnabled(false);
    }

    /** The row that sums up the page. */
    public ChangeableRow createSummaryRow() {
        ChangeableRow row = new ChangeableRow(this);
        row.setAccountSpec(getCurrentAccountSpec());
        return row;
    }

    /** Adds the summary row at the end of the page. */
    protected void addSummaryRow() {
        getRows().addRow(createSummaryRow());
    }

    /** The number of levels of the page's tree; with expand every row above the last level is opened. */
    protected void setTreeDepth(int depth, boolean expand) {
        this.treeDepth = depth;
        if (!expand) {
            return;
        }
        TreeRowList rows = getRows();
        for (OrderRow row : rows.getAllRows()) {
            if (levelOf(rows, row) < depth - 1) {
                rows.setExpanded(row, true);
            }
        }
    }

    public int getTreeDepth() {
        return treeDepth;
    }

    /** Opens the row, showing its children. */
    protected void expandRow(OrderRow row) {
        getRows().setExpanded(row, true);
    }

    private static int levelOf(TreeRowList rows, OrderRow row) {
        int level = 0;
        for (OrderRow parent = rows.getParent(row); parent != null; parent = rows.getParent(parent)) {
            level++;
        }
        return level;
    }

    /** The account selected for the portfolio window: one account, or all of them. */
    public static class AccountSelection {

        /** True when every account is selected rather than one. */
        public boolean isAllSelected() {
            AccountSpec spec = getSelectedAccount();
            return AccountSpec.isUndefined(spec) || AccountSpec.ALL.equals(spec);
        }

        /** The selected account; AccountSpec.ALL when all are selected. */
        public AccountSpec getSelectedAccount() {
            AccountSpec spec = ClientContext.getInstance().getSelectedAccountSpec();
            return spec == null ? AccountSpec.ALL : spec;
        }
    }
}
