/*
 * Stores the tool's settings: the column list, the main and recent-trades window sizes, the sort
 * rank and direction, and several flags. Divider and dialog positions are transient fields kept
 * only for the session. The column list is built on demand by ensureColumns, and both the list
 * model and the table layouts reach it through that method. A static test-mode flag, false unless
 * setTestMode is called, makes the package's classes skip or shorten their normal work;
 * isProductionMode is its inverse.
 */
package jfa.allocations.tool.config;

import feature.welcome.WelcomeState;

import jclient.ClientContext;

import jcolumn.ColumnPresets;
import jcolumn.TickerColumn;
import jcolumn.sort.MissingContractDetailsColumn;
import jcolumn.sort.SortContext;

import jfa.allocations.tool.win.AllocationToolTable;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import jtable.basic.TableView;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.configuration.data.ConfigType;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

/**
 * Settings for {@linkplain AllocationToolConfig}
 */
public class AllocationToolConfig extends TraderConfig {

    /**
     * Built on demand by ensureColumns; accessors go through that method rather than reading this
     * field directly.
     */
    private AllocationToolArColumnInfo m_columns;

    private int m_windowWidth;
    private int m_windowHeight;
    private int m_tradeWinWidth;
    private int m_tradeWinHeight;
    /**
     * applySortToColumn stores the rank it computes here, which is 0 when the table is not sorted
     * by the given column.
     */
    private int m_sortedByColId;
    private boolean m_isDescendingSort;
    private boolean m_skipAotOrOldToolMessage;

    /**
     * Transient, so Java serialization leaves these out and they start at 0.
     */
    private transient int dividerLocation;
    private transient int secondDividerLocation;
    private transient int tradeDividerLocation;
    private transient int tradeSecondDividerLocation;

    private transient AllocationToolColumnListModel columnListModel;

    @Override
    protected HotkeyMgr createHotkeyMgr() {
        return null;
    }

    @Override
    protected ButtonsMgr createButtonsMgr() {
        return null;
    }

    @Override
    public boolean isPresetSupported() {
        return false;
    }

    @Override
    public String getConfigName() {
        return Tags.ALLOCATION_TOOL.getKey();
    }

    @Override
    public boolean isLinkSupported() {
        return false;
    }

    @Override
    public boolean isExportSupported() {
        return false;
    }

    @Override
    public int getWindowWidth() {
        return m_windowWidth;
    }

    public int getWindowHeight() {
        return m_windowHeight;
    }

    public int getDividerLocation() {
        return dividerLocation;
    }

    public int getSecondDividerLocation() {
        return secondDividerLocation;
    }

    public int getTradeWinWidth() {
        return m_tradeWinWidth;
    }

    public int getTradeWinHeight() {
        return m_tradeWinHeight;
    }

    public int getTradeDividerLocation() {
        return tradeDividerLocation;
    }

    public int getTradeSecondDividerLocation() {
        return tradeSecondDividerLocation;
    }

    public int getSortedByColId() {
        return m_sortedByColId;
    }

    public boolean isDescendingSort() {
        return m_isDescendingSort;
    }

    public boolean isSkipAotOrOldToolMessage() {
        return m_skipAotOrOldToolMessage;
    }

    private boolean m_absoluteValuesOnly;

    /** Whether the filters take absolute values only, so negative bounds are refused. */
    public boolean isAbsoluteValuesOnly() {
        return m_absoluteValuesOnly;
    }

    /**
     * Unlike the other setters in this class, marks the config dirty.
     */
    public void setAbsoluteValuesOnly(boolean absoluteValuesOnly) {
        m_absoluteValuesOnly = absoluteValuesOnly;
        setDirty(true);
    }

    public void setWindowWidth(int windowWidth) {
        this.m_windowWidth = windowWidth;
    }

    public void setWindowHeight(int windowHeight) {
        this.m_windowHeight = windowHeight;
    }

    public void setDividerLocation(int dividerLocation) {
        this.dividerLocation = dividerLocation;
    }

    public void setSecondDividerLocation(int secondDividerLocation) {
        this.secondDividerLocation = secondDividerLocation;
    }

    public void setTradeWinWidth(int windowWidth) {
        this.m_tradeWinWidth = windowWidth;
    }

    public void setTradeWinHeight(int windowHeight) {
        this.m_tradeWinHeight = windowHeight;
    }

    public void setTradeDividerLocation(int dividerLocation) {
        this.tradeDividerLocation = dividerLocation;
    }

    public void setTradeSecondDividerLocation(int secondDividerLocation) {
        this.tradeSecondDividerLocation = secondDividerLocation;
    }

    public void setSortedByColId(int colId) {
        this.m_sortedByColId = colId;
    }

    @Override
    public void setDescendingSort(boolean direction) {
        this.m_isDescendingSort = direction;
    }

    /** Whether the tool offers allocating from recent trades. */
    private boolean m_recentTradesAllowed = true;
    /** Whether recent trades count with their open P&L rather than their daily P&L. */
    private boolean m_recentTradesOpenPnl;
    /** Where the recent trades dialog was last placed, for the running session. */
    private transient int tradeWinX;
    private transient int tradeWinY;

    public boolean allowsRecentTrades() {
        return m_recentTradesAllowed;
    }

    public void setRecentTradesAllowed(boolean allowed) {
        this.m_recentTradesAllowed = allowed;
    }

    public boolean usesOpenPnlForRecentTrades() {
        return m_recentTradesOpenPnl;
    }

    public void setOpenPnlForRecentTrades(boolean openPnl) {
        this.m_recentTradesOpenPnl = openPnl;
    }

    public int getTradeWinX() {
        return tradeWinX;
    }

    public int getTradeWinY() {
        return tradeWinY;
    }

    public void setTradeWinLocation(int x, int y) {
        this.tradeWinX = x;
        this.tradeWinY = y;
    }

    public AllocationToolConfig() {
        super(ConfigType.ALLOCATION_TOOL);
    }

    @Override
    public void init(ClientContext ctx, Settings s) {
        // Runs the base setup before ensureColumns, so outside test mode the column list exists
        // once init returns.
        super.init(ctx, s);

        ensureColumns();
    }

    /**
     * Outside test mode, builds the list once from ColumnPresets.ALLOCATION_TOOL_COLUMNS and
     * returns the same list afterwards. Each entry starts enabled with width -1, so the table's
     * own width is kept. The first build also sets the skip-message flag when
     * WelcomeState.isNewUser() is true. In test mode the field is returned as it is, possibly
     * null.
     */
    private AllocationToolArColumnInfo ensureColumns() {
        if (AllocationToolConfig.isProductionMode()) {
            if (m_columns == null) {
                AllocationToolArColumnInfo columns = new AllocationToolArColumnInfo();
                for(int colId : ColumnPresets.ALLOCATION_TOOL_COLUMNS) {
                    columns.add(new AllocationToolColumnInfo(colId, true, -1));
                }
                if (WelcomeState.isNewUser()) {
                    m_skipAotOrOldToolMessage = true;
                }
                m_columns = columns;
            }
            return m_columns;
        }
        return m_columns;
    }

    private transient AllocationToolTableLayouts tableLayouts;

    /** Keeps the tables' column order and widths in the column list. */
    public synchronized AllocationToolTableLayouts getTableLayouts() {
        // Synchronized so that concurrent first calls create one instance; the layouts get
        // ensureColumns as a method reference rather than the list.
        if (tableLayouts == null) {
            tableLayouts = new AllocationToolTableLayouts(this::ensureColumns);
        }
        return tableLayouts;
    }

    /** The tool's column choice, which the tables follow. */
    public AllocationToolColumnListModel getColumnConfig() {
        return getColumnListModel();
    }

    public AllocationToolColumnListModel getColumnListModel() {
        // Outside test mode, one model is made on the config's own list and reused, so edits
        // through it reach the stored settings. In test mode the field is returned as it is and
        // may be null.
        if (AllocationToolConfig.isTestMode()) {
            return columnListModel;
        }
        if (columnListModel == null) {
            columnListModel = new AllocationToolColumnListModel(ensureColumns());
        }
        return columnListModel;
    }

    /* Configuration panel handler.
     */
    @Override
    public void initConfigEntries() {
        // Registers the page that builds, loads and saves the configuration panel.
        addConfigEntry(new AllocationToolConfigHandler(this));
    }

    //region TABLE FORMAT UTILITIES

    /**
     Stores the sort state of the given table in its config: {@code newRank} when the table is
     already sorted by the given column, 0 otherwise, and the sort direction

     @param table             table to read the sort from
     @param newlySortedColumn newly sorted column
     @param newRank           value to store when the table is sorted by that column
     */
    public static void applySortToColumn(javax.swing.JTable table, TickerColumn newlySortedColumn,
        int newRank) {
        boolean productionMode = AllocationToolConfig.isProductionMode();
        // The table's model must implement SortContext, or this cast throws ClassCastException.
        SortContext model = (SortContext) table.getModel();
        MissingContractDetailsColumn currentSortColumn = model.getColumnData();
        boolean sameColumn = false;
        boolean descendingSort = false;
        if (productionMode) {
            if (currentSortColumn != null) {
                sameColumn = currentSortColumn.isSortedBy(newlySortedColumn, model);
                descendingSort = currentSortColumn.isDescending();
            }
        } else {
            descendingSort = currentSortColumn.isDescending();
        }
        // Example with newRank 3: if the current sort column reports isSortedBy for the new column
        // and is descending, the config gets rank 3 and descending true. If the table is sorted by
        // another column, it gets rank 0 with that column's direction. With no sort column it gets
        // rank 0, ascending.
        int rank = (productionMode && sameColumn) ? newRank : 0;
        // In production only an AllocationToolTable is written to; in test mode the table must be
        // one, since it is cast without a check.
        if (!productionMode || (table instanceof AllocationToolTable)) {
            AllocationToolTable allocationTable = (AllocationToolTable) table;
            allocationTable.facade().getConfig().setSortedByColId(rank);
            allocationTable.facade().getConfig().setDescendingSort(descendingSort);
        }
        if (!StringUtils.isInitialized()) {
            AllocationToolConfig.setTestMode(!productionMode);
        }
    }
    //endregion

    static {
        if (AllocationToolConfig.isTestMode()) {
            AllocationToolConfig.setTestMode(true);
        }
    }

    /**
     * Static, so one setting covers every instance and every class in the package that asks for
     * it.
     */
    private static boolean testMode;


    public static void setTestMode(boolean testMode) {
        AllocationToolConfig.testMode = testMode;
    }


    public static boolean isTestMode() {
        return testMode;
    }


    public static boolean isProductionMode() {
        if (!AllocationToolConfig.isTestMode()) {
            return true;
        }
        return false;
    }
}
