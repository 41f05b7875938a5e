package jalrotor.base;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import belvalio.IContentProvider;

import feature.ui.DividerComponent;
import feature.ui.ESGDisplayConfig;

import jalrotor.AccountTable;

import jclient.ClientContext;

import jtable.expandable.ExpandableModel;

/**
 * A table of an account window page (balances, margin, market value): the account rows of its
 * model, the page's settings and sections, and the group of pages whose columns line up.
 */
public class AccountPage extends AccountTable<TableModel, PageSettings> {

    /** No fixed column order: the columns are laid out as the model gives them. */
    public static final int[] DEFAULT_LAYOUT = new int[0];

    private static volatile AccountPage active;

    private final AccountTableModel accountModel;
    private final PageSettings pageSettings;
    private volatile TableGroup tableGroup;
    private volatile boolean activated;
    private final javax.swing.table.TableCellRenderer plainRenderer = new BaseCellRenderer();
    private volatile int[] defaultWidths;
    private javax.swing.table.TableCellRenderer accountRenderer;
    private jalrotor.base.segments.SegmentScrollPane scrollPane;
    /** Columns switched off per key (e.g. the visible fields), by model column. */
    private final java.util.Map<String, java.util.Set<Integer>> disabledColumns = new java.util.concurrent.ConcurrentHashMap<>();

    /** How the page lays out and shows its columns; made on first use by getDelegate. */
    protected TableViewDelegate delegate;
    /** The delegate of the page's segment columns; made on first use by getSegmentHandler. */
    protected TableViewDelegate tableDelegate;
    /** The view row of the totals (the last) row; -1 while the page has none. */
    protected int totalsRow = -1;
    /** The view row of the last row, as the page saw it last; -1 before the first rows. */
    protected int lastRow = -1;
    /** The funds-on-hold tip of the page's totals cell; made when first shown. */
    protected jalrotor.fundsonhold.FundsOnHoldTooltip fundsOnHoldTooltip;
    /** The funds-on-hold tip of the page's last row; made when first shown. */
    protected ESGDisplayConfig fundsOnHoldTip;
    /** True while the tip of the pointer's cell is the funds-on-hold tip. */
    protected boolean fundsOnHoldTooltipActive;
    /** True while the funds-on-hold tip is the one shown. */
    protected boolean fundsOnHoldShown;

    /**
     * @param model        the model shown, the account model itself or a model over it
     * @param accountModel the model of the account rows
     */
    public AccountPage(IContentProvider contentProvider, TableModel model, AccountTableModel accountModel, String settingsKey) {
        super(model, null, contentProvider, settingsKey, null);
        this.accountModel = accountModel;
        this.pageSettings = new PageSettings(getSettingsKey());
    }

    public AccountPage(IContentProvider contentProvider, AccountTableModel accountModel, String settingsKey) {
        this(contentProvider, accountModel, accountModel, settingsKey);
    }

    /**
     * A page of the account rows under the title, which also keys its settings; the rows are shown
     * through an expandable model over them, its states kept under the title.
     */
    public AccountPage(IContentProvider contentProvider, String title, AccountTableModel accountModel) {
        this(contentProvider, new ExpandableModel(contentProvider, title, accountModel, java.util.Collections.emptyList()),
                accountModel, title);
    }

    /** A page showing the rows through the expandable model, under the title. */
    public AccountPage(IContentProvider contentProvider, String title, ExpandableModel model) {
        this(contentProvider, title, model, null);
    }

    /**
     * A page showing the rows through the expandable model, under the title.
     *
     * @param accountModel the model of the account rows; null for the expandable model's own
     */
    public AccountPage(IContentProvider contentProvider, String title, ExpandableModel model, AccountTableModel accountModel) {
        this(contentProvider, model, accountModel != null ? accountModel : model.getAccountModel(), title);
    }


    /** The session of the pages. */
    public static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /** The account the pages show: the session's account, null without a session. */
    public jalrotor.AccountInfo getAccount() {
        return ClientContext.hasInstance() ? getClient().getAccountInfo() : null;
    }

    /** The page activated last. */
    public static AccountPage getInstance() {
        return active;
    }

    /** Pages are laid out one below the other without lining up their columns. */
    public static boolean bypassMode() {
        return ClientContext.hasInstance() && getClient().isLegacyLayout();
    }

    /** Pages line up their columns with the other pages of their group. */
    public static boolean normalMode() {
        return !bypassMode();
    }

    /** Switches the tooltip on or off; nothing for no tooltip. */
    public static void setTooltipActive(boolean active, ESGDisplayConfig tooltip) {
        if (tooltip != null) {
            tooltip.setActive(active);
        }
    }

    /**
     * Makes the table as high as its rows, plus the margin in pixels, so the page needs no scroll
     * bar; the divider around it, if any, takes the new height when revalidated.
     */
    public static void resize(JTable table, int margin, DividerComponent divider) {
        int height = table.getRowCount() * table.getRowHeight() + margin;
        Dimension size = new Dimension(table.getPreferredSize().width, height);
        table.setPreferredScrollableViewportSize(size);
        if (divider != null) {
            divider.invalidate();
        }
    }

    public AccountTableModel getAccountModel() {
        return accountModel;
    }

    public PageSettings getPageSettings() {
        return pageSettings;
    }

    public TableGroup getTableGroup() {
        return tableGroup;
    }

    public void setTableGroup(TableGroup group) {
        this.tableGroup = group;
    }

    public boolean isActive() {
        return activated;
    }

    /** The page is shown: its settings apply and its rows are loaded. */
    public void activate() {
        activated = true;
        active = this;
        applySettings();
        reloadAccounts();
    }

    /** The page is hidden: its column settings are kept. */
    public void deactivate() {
        activated = false;
        if (active == this) {
            active = null;
        }
        scrapeSettings();
    }

    /** Loads the rows of the account shown again. */
    public void reloadAccounts() {
        accountModel.refresh();
        refreshRows();
    }

    /** Redraws the rows and fits the page's height to them. */
    public void refreshRows() {
        resize(this, 2, null);
        revalidate();
        repaint();
    }

    /** The width the view column needs to show its header and every cell whole. */
    public int getColumnContentWidth(int column) {
        javax.swing.table.TableColumn tc = getColumnModel().getColumn(column);
        javax.swing.table.TableCellRenderer header = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer()
                : getTableHeader() != null ? getTableHeader().getDefaultRenderer() : null;
        int width = header == null ? 0
                : header.getTableCellRendererComponent(this, tc.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
        for (int row = 0; row < getRowCount(); row++) {
            width = Math.max(width, prepareRenderer(getCellRenderer(row, column), row, column).getPreferredSize().width);
        }
        return width + getIntercellSpacing().width;
    }

    /** Redraws the rows; with alignToGroup every column takes the width of the widest in the page's group. */
    public void refresh(boolean alignToGroup) {
        TableGroup group = tableGroup;
        if (alignToGroup && group != null) {
            for (int i = 0; i < getColumnCount(); i++) {
                int width = Math.max(getColumnContentWidth(i), group.maxColumnCount(this, i));
                getColumnModel().getColumn(i).setPreferredWidth(width);
            }
        }
        refreshRows();
    }

    /** Renderer of the page's plain, not expandable, columns. */
    public javax.swing.table.TableCellRenderer getPlainRenderer() {
        return plainRenderer;
    }

    /** Builds the columns from the model again, each as wide as its header and cells need. */
    public void initColumns() {
        createDefaultColumnsFromModel();
        for (int i = 0; i < getColumnCount(); i++) {
            getColumnModel().getColumn(i).setPreferredWidth(getColumnContentWidth(i));
        }
    }

    /** The column widths the page was given, one per view column; null when it has none. */
    public int[] defaultColumnWidths() {
        int[] widths = defaultWidths;
        return widths == null ? null : widths.clone();
    }

    /** Keeps the widths as the page's defaults and applies them. */
    public void applyColumnWidths(int[] widths) {
        defaultWidths = widths == null ? null : widths.clone();
        applyDefaultColumnWidths();
    }

    /** Sets each column with a default width to it; columns beyond the defaults keep theirs. */
    public void applyDefaultColumnWidths() {
        int[] widths = defaultWidths;
        if (widths == null) {
            return;
        }
        int count = Math.min(widths.length, getColumnCount());
        for (int i = 0; i < count; i++) {
            if (widths[i] > 0) {
                getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
            }
        }
    }

    /**
     * Moves the columns so view position i shows model column layout[i]; positions past the layout
     * and model columns the page lacks are left as they are.
     */
    public void applyColumnLayout(int[] layout) {
        if (layout == null) {
            return;
        }
        int count = Math.min(layout.length, getColumnCount());
        for (int i = 0; i < count; i++) {
            int view = convertColumnIndexToView(layout[i]);
            if (view >= 0 && view != i) {
                moveColumn(view, i);
            }
        }
    }

    /** Shows the table through the column model, e.g. its delegate's; the current one stays for null. */
    public void applyColumnModel(javax.swing.table.TableColumnModel model) {
        if (model != null && model != getColumnModel()) {
            setColumnModel(model);
        }
    }

    /** Lays the columns out again after they were rebuilt: their default widths, then the rows redrawn. */
    public void refreshLayout() {
        applyDefaultColumnWidths();
        refreshRows();
    }

    /**
     * Sizes the scrollable viewport to the table again; with refreshFixed the scroll pane's row
     * header also follows the fixed table.
     */
    public void updateScrollSize(boolean refreshFixed) {
        setPreferredScrollableViewportSize(getPreferredSize());
        jalrotor.base.segments.SegmentScrollPane pane = getScrollPane();
        if (pane != null) {
            if (refreshFixed) {
                pane.refreshFixedSize();
            }
            pane.revalidate();
        }
    }

    /** Orders the columns by the layout; the same as applyColumnLayout. */
    public void setColumnLayout(int[] layout) {
        applyColumnLayout(layout);
    }

    /** Renderer of the page's account columns, showing the rows' expand indicators; made once. */
    public javax.swing.table.TableCellRenderer getAccountCellRenderer() {
        if (accountRenderer == null) {
            accountRenderer = new AccountCellRenderer(this);
        }
        return accountRenderer;
    }

    /** The scroll pane that shows the page with its fixed columns; null until one takes it. */
    public jalrotor.base.segments.SegmentScrollPane getScrollPane() {
        return scrollPane;
    }

    /** Called by the scroll pane that shows the page. */
    public void setScrollPane(jalrotor.base.segments.SegmentScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    /** How the page lays out its columns; the plain column adapter unless a page chooses another. */
    public TableViewDelegate getDelegate() {
        if (delegate == null) {
            delegate = new TableColumnAdapter(this);
        }
        return delegate;
    }

    /** The delegate of the page's segment columns; the page's own delegate unless a page chooses another. */
    public TableViewDelegate getSegmentHandler() {
        if (tableDelegate == null) {
            tableDelegate = getDelegate();
        }
        return tableDelegate;
    }

    /** The delegate the page is laid out by, as getDelegate. */
    public TableViewDelegate getFooterModel() {
        return getDelegate();
    }

    /** The model of the account rows, as getAccountModel. */
    public AccountTableModel getMetadata() {
        return getAccountModel();
    }

    /** Whether the view row may be selected; every row may unless a page says otherwise. */
    public boolean isRowSelectable(int row) {
        return true;
    }

    /** A row the page does not let be selected keeps the selection as it is. */
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        if (isRowSelectable(rowIndex)) {
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }
    }

    /** The table shown under this one for its detail rows; the page itself when it has none. */
    public AccountPage createSubTable() {
        return this;
    }

    /** The table shown in place of this one in the other layout; the page itself by default. */
    public AccountPage createAlternate() {
        return this;
    }

    /** Renderer of the page's plain cells. */
    public javax.swing.table.DefaultTableCellRenderer getCellRenderer() {
        return (javax.swing.table.DefaultTableCellRenderer) plainRenderer;
    }

    /** Whether the model column is shown as a field of the page. */
    public boolean isFieldVisible(int column) {
        return column >= 0 && column < getModel().getColumnCount();
    }

    /** Whether the model column is on for the key; every column is until switched off. */
    public boolean isColumnEnabled(int column, String key) {
        java.util.Set<Integer> off = key == null ? null : disabledColumns.get(key);
        return isFieldVisible(column) && (off == null || !off.contains(column));
    }

    /** Switches the model column on or off for the key. */
    public void setColumnEnabled(int column, String key, boolean enabled) {
        java.util.Set<Integer> off = disabledColumns.computeIfAbsent(key, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        if (enabled) {
            off.remove(column);
        } else {
            off.add(column);
        }
    }

    /** Switches each of the tips on or off; nulls are skipped. */
    public void setTooltipsActive(boolean active, ESGDisplayConfig... tooltips) {
        if (tooltips == null) {
            return;
        }
        for (ESGDisplayConfig tooltip : tooltips) {
            setTooltipActive(active, tooltip);
        }
    }

    /** Switches the tip on or off; the same as setTooltipActive. */
    public void setTipActive(boolean active, ESGDisplayConfig tooltip) {
        setTooltipActive(active, tooltip);
    }

    /** The expandable model the page shows its rows through; null when the rows are shown flat. */
    public ExpandableModel getExpandableModel() {
        TableModel model = getModel();
        return model instanceof ExpandableModel ? (ExpandableModel) model : null;
    }

    /** Rows switched off per key (e.g. the row actions), by model row. */
    private final java.util.Map<String, java.util.Set<Integer>> disabledRows = new java.util.concurrent.ConcurrentHashMap<>();
    /** The segments view that shows the page as one of its segments; null until one takes it. */
    private jalrotor.base.segments.SegmentsView segmentsView;

    /**
     * The keys of the model's top rows, in the order the model gives them: each row's account
     * value key, else its name.
     */
    public static jtable.expandable.ExpandableKeys createRootKeys(AccountTableModel model) {
        jtable.expandable.ExpandableKeys keys = new jtable.expandable.ExpandableKeys();
        if (model == null) {
            return keys;
        }
        for (int row = 0; row < model.getRowCount(); row++) {
            String key = model.getKey(row);
            if (key == null) {
                key = model.getRowName(row);
            }
            if (key != null) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Called by the segments view that shows the page; the view is also the page's scroll pane. */
    public void setSegmentsView(jalrotor.base.segments.SegmentsView view) {
        this.segmentsView = view;
        setScrollPane(view);
    }

    /** Called by the scroll pane of the segments that shows the page; the same as for its view. */
    public void setSegmentsView(jalrotor.base.segments.SegmentsScrollPane view) {
        setSegmentsView((jalrotor.base.segments.SegmentsView) view);
    }

    /** The segments view that shows the page; null while none does. */
    public jalrotor.base.segments.SegmentsView getSegmentsView() {
        return segmentsView;
    }

    /**
     * Sets the columns up again through the page's delegate (widths, then renderers) and lays
     * them out anew.
     */
    public void refreshColumns() {
        TableViewDelegate viewDelegate = getDelegate();
        viewDelegate.setupColumns();
        viewDelegate.setupRenderers();
        refreshLayout();
    }

    /**
     * Lays the page out again after its rows or columns changed: on init the default column
     * widths first; then the viewport follows the table's size (with the fixed columns on init).
     */
    public void updateLayout(boolean init) {
        if (init) {
            applyDefaultColumnWidths();
        }
        updateScrollSize(init);
    }

    /** Whether the view row is a row of the page whose actions are available. */
    public boolean isRowEnabled(int row) {
        return row >= 0 && row < getRowCount();
    }

    /** Whether the view row is on for the key (e.g. the row actions); every row is until switched off. */
    public boolean isRowEnabled(int row, String key) {
        if (row < 0 || row >= getRowCount()) {
            return false;
        }
        java.util.Set<Integer> off = key == null ? null : disabledRows.get(key);
        return off == null || !off.contains(convertRowIndexToModel(row));
    }

    /** Switches the model row on or off for the key. */
    public void setRowEnabled(int modelRow, String key, boolean enabled) {
        java.util.Set<Integer> off = disabledRows.computeIfAbsent(key, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        if (enabled) {
            off.remove(modelRow);
        } else {
            off.add(modelRow);
        }
    }

    @Override
    public TableModel portfolioTableModel() {
        return accountModel;
    }

    @Override
    public PageSettings tableLayout() {
        return pageSettings;
    }
}
