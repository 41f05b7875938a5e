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


    /** The session of the pages. */
    public static ClientContext getClient() {
        return ClientContext.getInstance();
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

    /** The expandable model the page shows its rows through; null when the rows are shown flat. */
    public ExpandableModel getExpandableModel() {
        TableModel model = getModel();
        return model instanceof ExpandableModel ? (ExpandableModel) model : null;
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
