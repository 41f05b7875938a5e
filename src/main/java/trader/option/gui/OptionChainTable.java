/*
 * A data table for an option chain whose columns sit under call, put and greeks group headers. Its
 * row model maps a view row and a model column to a DataRow, and its column model links some
 * columns to a mirror column that must keep the same width. The constructor wires the header,
 * transfer handler, listeners and deferred setup; destroy unhooks them. Mouse handlers find the
 * DataRow under the pointer and skip placeholder rows before clicks, popup menus or drag export.
 * Hotkey selections are posted as an OptionPairEvent, and sidecar mode changes the border, group
 * titles and header foreground.
 */
package trader.option.gui;

import feature.company.fundamentals.logic.FundamentalsTransferHandler;
import feature.event.EventBus;
import feature.font.FontType;
import feature.mdbuttons.AccessLevelAware;
import feature.mdbuttons.OverlineSupport;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import jclient.ContractKey;
import jclient.DataRow;
import jclient.EntitledItem;
import jclient.EntitledRow;
import jclient.MarketDataRow;
import jclient.popup.PortfolioPopupMenu;
import jclient.record.IAccessLevelListener;
import jclient.record.RecordSource;

import jcolumn.Column;
import jcolumn.ColumnFilter;
import jcolumn.Layout;

import jfix.OptionRight;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

import belvalio.IContentProvider;

import jtable.active.TableScrollTracker;
import jtable.active.TrackingStatus;
import jtable.basic.PageColumnModel;
import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineModel;

import veldaren.ColumnGroup;
import veldaren.GroupableTableHeader;
import veldaren.MouseMotionForwarder;
import veldaren.TableKind;
import veldaren.plaf.ThemeManager;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import jutils.ColorPalette;
import jutils.UiThread;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.table.ColumnIterator;
import trader.common.data.table.ColumnSource;
import trader.common.data.table.DataTable;
import trader.common.data.table.GroupRow;
import trader.common.data.table.PlaceholderRow;
import trader.common.data.table.TableColumnEntry;
import trader.common.tag.Tags;
import trader.option.OptionContext;
import trader.option.data.OptionChainListener;
import trader.option.data.OptionDataRowView;
import trader.option.data.OptionDataTableView;
import trader.option.data.OptionOverlineModel;
import trader.option.data.OptionPair;
import trader.option.data.OptionPairEvent;
import trader.option.logic.OptionTransferHandler;
import trader.tab.Activatable;

/**
 * 期权链动态表格。
 */
public class OptionChainTable extends DataTable implements AccessLevelAware<EntitledItem>
{
    private static final Logger LOGGER = LogManager.getLogger(OptionChainTable.class);
    private static final String OPTION_CHAIN_TABLE_NAME = "Option Chain Table";
    /** 是否输出列布局调试日志 */
    private static final boolean DEBUG_LAYOUT = Boolean.valueOf(System.getProperty("debugOptionChainTableLayout"));
    /** Sidecar 模式下的边框颜色 */
    private static final Color SELECTED_BORDER_COLOR = ColorPalette.SIDECAR_BORDER;
    /** Sidecar 的颜色 */
    private static final Color SIDECAR_FOREGROUND = UIManager.getColor("Sidecar.foreground");

    /**
     * Supplies sidecar state, chain settings, the chain model and view, the transfer handler and
     * the popup sources used throughout the table.
     */
    private final OptionContext m_facade;

    /**
     * The initializers for the call and put groups run before m_facade is set. The constructor
     * therefore replaces both groups with sidecar-aware ones, while the greeks group keeps its
     * initial title.
     */
    private ColumnGroup m_groupCall = new ColumnGroup(Tags.CALL.text());

    private ColumnGroup m_groupPut = new ColumnGroup(Tags.PUT.text());

    private ColumnGroup m_groupGreeks = new ColumnGroup(Tags.GREEKS.text());

    /**
     * When true, a drag over a cell whose transfer handler is neither option nor fundamentals type
     * is not logged.
     */
    private boolean m_ignoreDragging;

    /**
     * Created lazily on the first popup trigger and destroyed in destroy.
     */
    private PortfolioPopupMenu m_menu;

    /**
     * Removed from the sidecar registry in destroy when a sidecar exists.
     */
    Activatable m_activeListener;
    /**
     * Kept so destroy can detach the same listener from the model.
     */
    private TableModelListener m_tableModelListener;
    /**
     * Removed from the chain model in destroy.
     */
    final OptionChainListener m_chainListener = new ChainListener(this);

    public OptionContext facade()
    {
        return m_facade;
    }

    @Override
    public FontType getFontType()
    {
        return FontType.OPTION_TRADER;
    }

    protected Color getBorderColor()
    {
        // Read by the header UI as its border colour, so header borders follow sidecar mode as
        // well.
        return m_facade.isSidecar() ? SELECTED_BORDER_COLOR : ThemeManager.getInstance().borderColor();
    }

    protected ColumnGroup createGroupCall()
    {
        // In sidecar mode the sidecar tag text is shown in upper case; otherwise the plain tag
        // text is used.
        return new ColumnGroup(m_facade.isSidecar() ? Tags.CALL_SIDECAR.text().toUpperCase() : Tags.CALL.text());
    }

    protected ColumnGroup createGroupPut()
    {
        return new ColumnGroup(m_facade.isSidecar() ? Tags.PUT_SIDECAR.text().toUpperCase() : Tags.PUT.text());
    }

    public void ignoreDragging(boolean ignore) {
    	m_ignoreDragging = ignore;
    }

    @Override
    public boolean keepAliveAllowed()
    {
        return true;
    }

    public boolean suppressSelectedBorder()
    {
        return false;
    }

    @Override
    public boolean supportsColumnsChangedEvent()
    {
        return true;
    }

    /** The model that gives the column shown at a model index in a row. */
    public OptionDataRowView getColumnLayout()
    {
        // Returns the same object as twinModel.
        return twinModel();
    }

    /** Lays out and repaints the column header. */
    public void repaintHeader()
    {
        refreshHeader();
    }

    /** Validates the enclosing viewport, so its view rectangle is current. */
    public void validateViewport()
    {
        // Does nothing unless the table sits directly in a JViewport. In that case the viewport's
        // parent is validated, or the viewport itself when it has no parent.
        java.awt.Container parent = getParent();
        if (parent instanceof javax.swing.JViewport)
        {
            java.awt.Container scroll = parent.getParent();
            (scroll != null ? scroll : parent).validate();
        }
    }

    public OptionDataRowView twinModel()
    {
        // Casts the current model, so a model of any other type causes a ClassCastException here
        // and in every caller.
        return (OptionDataRowView) getModel();
    }

    @Override
    public DataRow[] getSelectedDataRows()
    {
        return twinModel().selectedRows();
    }

    public OptionChainTable(OptionContext facade, OptionDataRowView dataModel, OptionDataTableView columnModel, IContentProvider contentProvider, Layout chartLayout)
    {
        super(contentProvider, chartLayout, OPTION_CHAIN_TABLE_NAME, dataModel, columnModel, TableKind.OPTION_CHAIN);
        this.m_facade=facade;
        m_groupCall = createGroupCall();
        m_groupPut = createGroupPut();

        // The groups are registered with the header while still empty; configureColumnGroups then
        // fills them in place, and only after that is the header installed.
        GroupableTableHeader groupHeader = new OptionChainHeader(this, getColumnModel());
        groupHeader.addColumnGroup(m_groupCall);
        groupHeader.addColumnGroup(m_groupPut);
        groupHeader.addColumnGroup(m_groupGreeks);
        configureColumnGroups();
        setTableHeader(groupHeader);
        // A null handler from the facade leaves the inherited transfer handler in place.
        TransferHandler transferHandler = m_facade.transferHandler();
        if (transferHandler != null)
        {
            setTransferHandler(transferHandler);
        }
        // Motion events are forwarded to DragListener, which is given this table.
        addMouseMotionListener(new MouseMotionForwarder(new DragListener(this)));
        getColumnModel().addColumnModelListener(new ColumnModelListener(this));
        m_tableModelListener = new ModelChangeListener(this);
        dataModel.addTableModelListener(m_tableModelListener);
        m_activeListener = new ActiveListener(this, null);
        // Setup work is queued to run later on the UI thread, after the constructor has returned.
        UiThread.runDeferred(new DeferredSetup(this));
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        putClientProperty("JtsTableUI.shouldRenderSelection", Boolean.TRUE);
    }

    @Override
    protected TableScrollTracker createTableScrollTracker(PageColumnModel pager)
    {
        // The row model's flag is raised only while the base tracker is built; the finally block
        // lowers it even if creation throws.
        twinModel().setCreatingTracker(true);
        try
        {
            return super.createTableScrollTracker(pager);
        }
        finally
        {
            twinModel().setCreatingTracker(false);
        }
    }

    void hidePerformanceProfile()
    {
        // Returns quietly if there is no sidecar, no registry or no performance-details holder;
        // otherwise that holder is hidden.
        if (!m_facade.hasSidecar())
        {
            return;
        }
        SidecarRegistry registry = m_facade.sidecarRegistry();
        if(registry==null) {
        	return;
        }
        SidecarHolder sidecar = registry.find(SidecarType.PERFORMANCE_DETAILS);
        if(sidecar==null) {
        	return;
        }
        sidecar = registry.find(SidecarType.PERFORMANCE_DETAILS);
        sidecar.setHidden(true);
    }

    /**
     * @see veldaren.GroupableTableHeaderUI#regularForeground(int)
     */
    protected Color getHeaderRegularForeground(Color color)
    {
        // Called by the header UI with its default colour, which is kept unless the table is in
        // sidecar mode.
        return m_facade.isSidecar() ? SIDECAR_FOREGROUND : color;
    }

    /**
     * 返回自定义背景颜色
     *
     * @see veldaren.GroupableTableHeaderUI#customBackground(javax.swing.table.TableColumn)
     */
    protected Color getHeaderCustomBackground(TableColumn column)
    {
        // Overridable hook for the header UI; this version supplies no colour for any column.
        return null;
    }

    /**
     * Consulted by doLayout only for columns without a mirror; here every column may be widened or
     * narrowed.
     */
    protected boolean canAdjustWidth(int columnIdx)
    {
        return true;
    }

    /**
     * @see veldaren.GroupableTableHeaderUI#isRegularHeader(int, int, int)
     */
    protected void shouldDecorateHeader(int columnIdx, boolean regularHeader)
    {
    }

    /**
     * @see veldaren.GroupableTableHeaderUI#paintBorders(java.awt.Graphics, java.awt.Rectangle)
     */
    protected boolean shouldDrawHeaderBorders()
    {
        return true;
    }

    protected TableColumn getResizingColumn()
    {
        // Read into a local so the null check and the call see the same header. The result is
        // non-null only while the user drags a header edge.
        final JTableHeader tableHeader = this.tableHeader;
        return tableHeader == null ? null : tableHeader.getResizingColumn();
    }

    @Override
    public void setAutoReSizeColumnWidth(int col, int width, boolean autoresize)
    {
        // Sets the width of the column at this view index; the autoresize flag is ignored.
        TableColumn column = getColumnModel().getColumn(col);
        column.setWidth(width);
    }

    @Override
    public final void setSize(int w, int h)
    {
        // The width never drops below the sum of the column minimum widths. For example, three
        // columns with a minimum of 15 each keep w at least 45.
        w = Math.max(w, getMinColumnWidth());
        super.setSize(w, h);
    }

    @Override
    public HotkeySelection2[] getSelections(HotkeySelection request)
    {
    	HotkeySelection2[] selections;
        // With multi-selection the base selection is used; otherwise GroupSelector works from the
        // selected data rows. Either result is broadcast before it is returned.
        if (m_facade.chainSettings().isMultiSelection())
        {
            selections = super.getSelections(request);
        }
        else
        {
            selections = GroupSelector.select(getSelectedDataRows(), request);
        }
        broadCastOptionPair(selections);
        return selections;
    }

	/**
     * Start call/put contract group broadcast
     */
    private void broadCastOptionPair(HotkeySelection2[] selections)
    {
    	// The selections are turned into an option pair by the row model and posted with this
    	// table as the source.
    	OptionPair events = twinModel().optionPair(selections);
        EventBus.post(new OptionPairEvent(events, this));
    }

    private int getMinColumnWidth()
    {
        int width = 0;
        for (int i = 0; i < getColumnCount(); i++ )
        {
            width += columnModel.getColumn(i).getMinWidth();
        }
        return width;
    }

    @Override
    public void doLayout()
    {
        // A non-null resizing column means the user is dragging a header edge. That path fits the
        // widths around the dragged column and returns without syncing mirrors.
        TableColumn resizingColumn = getResizingColumn();
        if (resizingColumn != null)
        {
            // 用户拖动列宽: 同步镜像列, 再由右侧相邻列吸收差值
            if (isDescriptionColumn(resizingColumn))
            {
                // A description column absorbs the whole overflow. For example, if the columns
                // total 820 in an 800-wide table, it shrinks by 20.
                int overflow = columnModel.getTotalColumnWidth() - getWidth();
                resizingColumn.setWidth(resizingColumn.getWidth() - overflow);
            }
            else
            {
                TableColumn mirrorColumn = getMirrorColumn(resizingColumn);
                if (mirrorColumn != null)
                {
                    // Setting the mirror to the dragged width changes the total, which is why
                    // delta is measured again just below.
                    mirrorColumn.setWidth(resizingColumn.getWidth());
                }
            }
            int delta = getWidth() - columnModel.getTotalColumnWidth();
            // The neighbour is taken at index model index plus one, if that index is within the
            // column count.
            if (delta != 0 && resizingColumn.getModelIndex() + 1 < getColumnCount())
            {
                TableColumn nextColumn = columnModel.getColumn(resizingColumn.getModelIndex() + 1);
                // A greek neighbour next to a non-greek dragged column gets only half the delta;
                // otherwise setColumnWidth applies it, halving between a pair. For example, delta
                // -10 on a mirrored neighbour takes 5 from it and from its mirror.
                if (!isGreekColumn(nextColumn) || isGreekColumn(resizingColumn))
                {
                    setColumnWidth(nextColumn, delta);
                }
                else
                {
                    nextColumn.setWidth(nextColumn.getWidth() + delta / 2);
                }
            }
            // TableColumn.setWidth clamps to the minimum and maximum width, and halving an odd
            // delta drops one pixel. The dragged column, or its pair, takes whatever is left.
            delta = getWidth() - getColumnModel().getTotalColumnWidth();
            if (delta != 0)
            {
                setColumnWidth(resizingColumn, delta);
            }
            debugLayout("After Resize", "\n");
            return;
        }

        debugLayout("Before Sync", "");
        ((OptionDataTableView) columnModel).syncMirrorColumns();
        debugLayout("After Sync", "");

        // 最多三轮, 把剩余宽度逐列分摊, 镜像列成对调整
        int remaining = getWidth() - getColumnModel().getTotalColumnWidth();
        for (int pass = 0; pass < 3; pass++)
        {
            if (Math.abs(remaining) <= 1)
            {
                break;
            }
            // The step is an even share with a floor of 1. For example, a gap of 37 over 10
            // columns gives 3 per column, and the gap is measured again after each change.
            int step = Math.max(Math.abs(remaining) / getColumnCount(), 1);
            boolean[] adjusted = new boolean[getColumnCount()];
            for (int col = 0; col < getColumnCount(); col++)
            {
                if (remaining == 0)
                {
                    break;
                }
                if (adjusted[col])
                {
                    continue;
                }
                TableColumn column = columnModel.getColumn(col);
                TableColumn mirrorColumn = getMirrorColumn(column);
                if (mirrorColumn != null)
                {
                    // The mirror is marked so the pair is adjusted once, when its first member is
                    // reached.
                    adjusted[mirrorColumn.getModelIndex()] = true;
                    // A pair moves by twice the step, so it is changed only while more than one
                    // pixel remains.
                    if (Math.abs(remaining) > 1)
                    {
                        column.setWidth(column.getWidth() + (remaining > 0 ? 1 : -1) * step);
                        mirrorColumn.setWidth(column.getWidth());
                        remaining = getWidth() - columnModel.getTotalColumnWidth();
                    }
                }
                else if (canAdjustWidth(col))
                {
                    column.setWidth(column.getWidth() + (remaining > 0 ? 1 : -1) * step);
                    remaining = getWidth() - columnModel.getTotalColumnWidth();
                }
            }
        }
        debugLayout("Layout Out", "\n");
    }

    private void debugLayout(String stage, String suffix)
    {
        if (!DEBUG_LAYOUT)
        {
            return;
        }
        int columnTotalWidth = 0;
        ArrayList<TableColumn> columns = new ArrayList<>(getColumnCount());
        for (int i = 0; i < getColumnCount(); i++)
        {
            columns.add(columnModel.getColumn(i));
            // This sums the widths held by the column entries, so the log can compare them with
            // the Swing total. sidecarShowing is null when there is no sidecar.
            columnTotalWidth += ((TableColumnEntry) columnModel.getColumn(i)).column().width();
        }
        String chainName = m_facade.chainModel().name();
        Boolean sidecarShowing = m_facade.hasSidecar() ? m_facade.sidecarRegistry().isShowing() : null;
        LOGGER.info("{} {} {} getWidth = {} getTotalColumnWidth = {} columnTotalWidth ={} columns = {}{}", stage, chainName,
                sidecarShowing, getWidth(), columnModel.getTotalColumnWidth(), columnTotalWidth, columns, suffix);
    }

    private void setColumnWidth(TableColumn column, int delta)
    {
        TableColumn mirrorColumn = getMirrorColumn(column);
        if (mirrorColumn != null)
        {
            // For a pair, each column gets half the delta. For example, delta 7 adds 3 to each, so
            // the total grows by 6 and the caller's recheck handles the rest.
            column.setWidth(column.getWidth() + delta / 2);
            mirrorColumn.setWidth(column.getWidth());
            return;
        }
        column.setWidth(column.getWidth() + delta);
    }

    protected DataRow getDataRow(MouseEvent me)
    {
        int selectedRowIndex = rowAtPoint(me.getPoint());
        int modelColumnIndex = convertColumnIndexToModel(columnAtPoint(me.getPoint()));
        // The view column is converted to a model index because the row model looks cells up by
        // model column.
        return twinModel().rowAt(selectedRowIndex, modelColumnIndex);
    }

    protected void onMouseMovedd(MouseEvent e)
    {
    }

    @Override
    protected void onLeftMouseClicked(MouseEvent me)
    {
        DataRow dataRow = getDataRow(me);
        // Clicks on empty space or on placeholder rows are dropped before any base handling.
        if (dataRow == null || dataRow instanceof PlaceholderRow)
        {
            return;
        }
        super.onLeftMouseClicked(me);
        selectContractOnMouseClick(me);
    }

    /**
     * Hook run after the base click handling; empty here.
     */
    protected void selectContractOnMouseClick(MouseEvent me)
    {
    }

    @Override
    protected void onPopupTrigger(MouseEvent me)
    {
        DataRow dataRow = getDataRow(me);
        // Placeholder and group rows get no menu. A null row still goes on, showing the menu
        // without setting a contract.
        if (dataRow instanceof PlaceholderRow || dataRow instanceof GroupRow)
        {
            return;
        }
        // Holding Control keeps the existing selection; otherwise it is cleared across the table
        // group first.
        if (!me.isControlDown())
        {
            clearSelectionAsPartTableGroup();
        }
        selectRowAndColumnAtClick(me);
        // Creation is tried only while popups are enabled. If it returns null, it is tried again
        // on the next trigger.
        if (m_menu == null && m_facade.isPopupMenuEnabled())
        {
            m_menu = PortfolioPopupMenu.create(this, m_facade.popupSource(), m_facade.popupParent());
            if (m_menu != null)
            {
                m_menu.setThemeKey(themeKey());
            }
        }
        if (m_menu != null)
        {
            if (dataRow != null)
            {
                // Only a non-empty key selects a row, but the menu is given the key either way.
                if (!ContractKey.isEmpty(dataRow.contractKey()))
                {
                    selectRow(dataRow.contractKey());
                }
                m_menu.setContract(dataRow.contractKey());
            }
            m_menu.show(me);
        }
    }

    protected void onMouseDragged(MouseEvent me)
    {
        DataRow dataRow = getDataRow(me);
        if (dataRow == null || dataRow instanceof PlaceholderRow)
        {
            return;
        }
        TransferHandler transferHandler = getTransferHandler();
        // The contract under the pointer is set on the matching handler before the copy drag
        // starts.
        if (transferHandler instanceof OptionTransferHandler)
        {
            OptionTransferHandler optionChainTransportHandler = (OptionTransferHandler) getTransferHandler();
            optionChainTransportHandler.setContract(dataRow.contractKey());
            optionChainTransportHandler.exportAsDrag(this, me, TransferHandler.COPY);
        }
        else if (transferHandler instanceof FundamentalsTransferHandler)
        {
            FundamentalsTransferHandler fundamentalTransferHandler = (FundamentalsTransferHandler) getTransferHandler();
            fundamentalTransferHandler.setContract(dataRow.contractKey());
            fundamentalTransferHandler.exportAsDrag(this, me, TransferHandler.COPY);
        }
        else if (!m_ignoreDragging)
        {
            LOGGER.warn("Unrecognized class " + transferHandler);
        }
    }

    private void configureColumnGroups()
    {
        // All three groups are cleared first so repeated calls do not duplicate entries. The
        // greeks group is filled from the put columns using the greek filter.
        OptionDataTableView optionChainColumnModel = (OptionDataTableView) getColumnModel();
        m_groupCall.clear();
        m_groupPut.clear();
        m_groupGreeks.clear();
        //分组
        addToGroup(optionChainColumnModel.callColumns(), m_groupCall, OptionDataTableView.GROUP_FILTER);
        addToGroup(optionChainColumnModel.putColumns(), m_groupPut, OptionDataTableView.GROUP_FILTER);
        addToGroup(optionChainColumnModel.putColumns(), m_groupGreeks, OptionDataTableView.GREEK_FILTER);
    }

    private static void addToGroup(ColumnSource columnModel, ColumnGroup group, ColumnFilter filter)
    {
        ColumnIterator iter = columnModel.iterator();
        while (iter.hasNext())
        {
            TableColumnEntry column = iter.next();
            if (filter.accepts(column.column()))
            {
                group.add((Object) column);
            }
        }
    }

    public int getNonGreekColumnCount()
    {
        return twinModel().nonGreekColumnCount();
    }

    protected TableColumn getMirrorColumn(TableColumn column)
    {
        if (!(column instanceof TableColumnEntry))
        {
            return null;
        }
        // Only TableColumnEntry columns can have a mirror; any other column gives null.
        return ((TableColumnEntry) column).mirror();
    }

    public boolean isAmbiguousColumnSelection()
    {
        // Returns false only when a selected column resolves to an entry that is neither
        // description nor greek. No selection, or no entry, counts as ambiguous.
        if (getSelectedColumnModelIndex() != -1)
        {
            final TableColumnEntry column = twinModel().columnAt(getSelectedColumnModelIndex());
            if (column != null)
            {
                Column entityAttribute = column.column();
                return OptionDataTableView.DESCRIPTION_FILTER.accepts(entityAttribute) || OptionDataTableView.GREEK_FILTER.accepts(entityAttribute);
            }
        }
        return true;
    }

    protected static boolean isDescriptionColumn(TableColumn column)
    {
        if (!(column instanceof TableColumnEntry))
        {
            return false;
        }
        TableColumnEntry entry = (TableColumnEntry) column;
        return OptionDataTableView.DESCRIPTION_FILTER.accepts(entry.column());
    }

    private static boolean isGreekColumn(TableColumn column)
    {
        if (!(column instanceof TableColumnEntry))
        {
            return false;
        }
        TableColumnEntry entry = (TableColumnEntry) column;
        return OptionDataTableView.GREEK_FILTER.accepts(entry.column());
    }

    public void selectRow(ContractKey conId)
    {
        twinModel().selectRow(conId);
    }

    public void excludeSelection(OptionRight optionRight)
    {
        twinModel().excludeSelection(optionRight);
    }

    @Override
    public int getSelectedRow()
    {
        return super.getSelectedRow();
    }

    @Override
    public int[] getSelectedRows()
    {
        return super.getSelectedRows();
    }

    @Override
    public TrackingStatus getTrackingStatus()
    {
        // The current tracking status is forced when the control settings ask for it; otherwise
        // the base status is used.
        return control().settings().isTrackingCurrent() ? TrackingStatus.CURRENT : super.getTrackingStatus();
    }

	@Override
    public void destroy()
    {
        setTransferHandler(null);
        // Listeners are detached from the sidecar registry, chain model and row model before the
        // menu is destroyed and the base teardown runs.
        if (m_facade.hasSidecar())
        {
            m_facade.sidecarRegistry().removeActivatable(m_activeListener);
        }
        m_facade.chainModel().removeListener(m_chainListener); //注销

        getModel().removeTableModelListener(m_tableModelListener);

        setTransferHandler(null);
        if (m_menu != null)
        {
            m_menu.destroy();
        }

        super.destroy();
    }

    @Override
    public OverlineModel<JtsRow> createOverlineModel(OverlineDataType overlineType)
    {
        // Only market-data overlines get a model; any other type gets null.
        if (overlineType == OverlineDataType.MARKET_DATA)
        {
        	return new OptionOverlineModel<>();
        }
        return null;
    }

    @Override
    public void onAccessLevelChanged(EntitledItem listener, IAccessLevelListener.Action action)
    {
        // Only EntitledRow changes are handled, and their work is queued onto the UI thread.
        if (!(listener instanceof EntitledRow))
        {
            return;
        }
        UiThread.runLater(new AccessLevelRunnable(this, listener));
    }

    void processOverlineChange(DataRow rowItem)
    {
        // The row must be both a MarketDataRow and a RecordSource, or the casts throw.
        MarketDataRow event = (MarketDataRow) rowItem;
        ContractKey key = event.contractKey();
        boolean overlineShown = hasOverline(rowItem, OverlineDataType.MARKET_DATA);
        boolean suppressed = event.isSuppressed();
        // An empty key means the row can never have an overline. Otherwise the row's record
        // entitlement decides.
        boolean canHaveOverline = ContractKey.isEmpty(key) ? false : key.entitlements().forRecord((RecordSource) event).isGranted();

        //Need overline - add it
        if (!suppressed && canHaveOverline && !overlineShown)
        {
            setOverline(rowItem, OverlineDataType.MARKET_DATA, true);
            return;
        }
        //No need for overline
        if (suppressed && overlineShown)
        {
            setOverline(rowItem, OverlineDataType.MARKET_DATA, false);
        }
    }

    public void onRowAdded(MarketDataRow event) {
        // Queued onto the UI thread, like access-level changes.
        UiThread.runLater(new RowAddedRunnable(this, event));
    }

    public void removeOverline()
    {
        // Contracts are gathered from the row model, and the overline is removed only for
        // non-empty keys.
        Collection<ContractKey> options = new ArrayList<>();
        twinModel().collectContracts(options);
        for (ContractKey optionKey : options)
        {
            if (!ContractKey.isEmpty(optionKey))
            {
                OverlineSupport.remove(optionKey, this);
            }
        }
    }

    @Override
    public void columnMarginChanged(ChangeEvent e)
    {
        super.columnMarginChanged(e);
        OptionDataRowView optionDataModel = twinModel();
        if (optionDataModel == null)
        {
            return;
        }
        // After a margin change every row from the first to the last is refreshed.
        optionDataModel.refreshRows(0, getRowCount() - 1);
    }

    public void clearSelectionAsPartTableGroup()
    {
        twinModel().clearSelection();

        // The row model's active table is repainted rather than this one. It may be another table
        // that shares the same model.
        JTable activeTable = twinModel().activeTable();
        if (activeTable != null)
        {
            activeTable.repaint();
        }
    }

    public void onSort()
    {
        // The chain settings are told the sort changed before the chain view refreshes from this
        // table's row model.
        m_facade.chainSettings().sortChanged();
        m_facade.chainView().refresh(twinModel());
    }

}
