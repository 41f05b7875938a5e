/*
 * Shows the available-funds summary as an AccountPage and picks a nested or flat segment layout,
 * optionally creating a nested sub-table. Most of its logic drives two custom tooltips.
 * getToolTipText reads the hovered cell and marks the excess-liquidity or the funds-on-hold
 * tooltip active, and createToolTip builds or reuses the matching component. showTooltip and
 * hideTooltip, called from TooltipMouseListener on mouse release, open and close it as a popup
 * near the pointer. The header renders the CFD column as a link and records its index, which
 * LinkOpenListener checks on clicks. A static stateFlags array, shared by every instance and the
 * helper classes, switches many branches and is null by default.
 */
package jalrotor.trading;

import feature.activitymonitor.columns.ExcessLiquidityColumn;
import feature.telemetry.TelemetryDescribable;
import feature.telemetry.TelemetryManager;
import feature.telemetry.shared.TelemetryConstants;
import feature.ui.ESGDisplayConfig;

import jalrotor.AccountNames;
import jalrotor.base.AccountPage;
import jalrotor.base.AccountPageBase;
import jalrotor.base.FaqContext;
import jalrotor.base.TableViewDelegate;
import jalrotor.fundsonhold.FundsOnHoldTooltipFactory;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import jfix.LinkParser;

import belvalio.IContentProvider;

import jtable.basic.CustomTableHeader;
import jtable.expandable.ExpandableModel;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import twslaunch.veldaren.plaf.AccessMarkerB;

public class AvailableFundsTable extends AccountPage implements TelemetryDescribable {
    private Logger logger = LogManager.getLogger(AvailableFundsTable.class);
    public static final int DEFAULT_MODE = 1;

    /**
     * Computed once at class load with all whitespace removed, so a tag of "A B" gives "AB".
     */
    private static final String productTag = Tags.PRODUCT.text().replaceAll("\\s+", "");

    private static final String TABLE_TITLE = "Available Funds Table";

    private final FinancialsPeriod cellRenderer;

    private static final String CFD_TYPE = "CFD";
    private boolean ready;
    
    /**
     * Passed to applyColumnWidths in tableChanged when a structure change arrives and the model
     * holds CFD data.
     */
    protected static final int[] COLUMN_WIDTHS = new int[] { 0, 1, 15, 15, 15, 15, 0 };

    private final MouseAdapter headerListener;

    private ESGDisplayConfig tableTooltip;

    /**
     * Set by getToolTipText and read by createToolTip and showTooltip to pick and allow the
     * excess-liquidity tooltip.
     */
    private boolean excessTooltipActive;
    
    /**
     * Set only by the constructor that takes an AccountSummaryTableModel; the ExpandableModel
     * constructors leave it null, which turns off the CFD and totals-row handling in tableChanged.
     */
    private AccountSummaryTableModel fundsModel;

    /**
     * Stays -1 until renderCell meets the CFD header with CFD data present; from then on it is the
     * column LinkOpenListener treats as a link.
     */
    private int excessColumn;
    
    /**
     * The cell last under the pointer, set in getToolTipText and copied into the funds-on-hold
     * tooltip.
     */
    private int hoverRow;
    private int hoverColumn;
    private Popup tooltipPopup;
    /**
     * True while a popup from showTooltip is on screen; getToolTipText then returns null so no
     * second tooltip starts.
     */
    private final AtomicBoolean tooltipShowing;
    private final MouseAdapter tooltipListener;

    
    /**
     * One value for all instances; only the AccountSummaryTableModel constructor changes it,
     * installing a four-slot array when StringUtils is not ready.
     */
    private static String[] stateFlags;
    static {
        setStateFlags((String[]) null);
    }

    public AvailableFundsTable(IContentProvider settings, AccountSummaryTableModel model) {
        super(settings, TABLE_TITLE, model);
        
        ready = false;
        excessColumn = -1;
        tooltipShowing = new AtomicBoolean();
        headerListener = new LinkOpenListener(this);
        tooltipListener = new TooltipMouseListener(this);
        cellRenderer = new FinancialsPeriod(this, null);
        fundsModel = model;
        addMouseListener(tooltipListener);
        
        if (!StringUtils.isReady()) {
            setStateFlags(new String[4]);
        }
    }

    public AvailableFundsTable(IContentProvider settings, ExpandableModel model) {
        super(settings, TABLE_TITLE, model, null);

        ready = false;
        excessColumn = -1;
        tooltipShowing = new AtomicBoolean();
        headerListener = new LinkOpenListener(this);
        tooltipListener = new TooltipMouseListener(this);
        cellRenderer = new FinancialsPeriod(this, null);
        addMouseListener(tooltipListener);
    }

    protected AvailableFundsTable(IContentProvider settings, String title, ExpandableModel model) {
        super(settings, title, model, null);

        ready = false;
        excessColumn = -1;
        tooltipShowing = new AtomicBoolean();
        headerListener = new LinkOpenListener(this);
        tooltipListener = new TooltipMouseListener(this);
        cellRenderer = new FinancialsPeriod(this, null);
        addMouseListener(tooltipListener);
    }

    private void showTooltip(MouseEvent evt) {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        // getToolTipText also sets the active-tooltip flags and hover cell, so it must run before
        // createToolTip picks the component.
        String tooltip = getToolTipText(evt);
        JToolTip jtooltip = createToolTip();
        boolean stringNotEmpty = StringUtils.isNotEmpty(tooltip);
        
        if (!stringNotEmpty) {
            return;
        }
        // With flags null, the popup opens only when the table has focus, is on screen, and one of
        // the two custom tooltips is active.
        if (stateFlag == null
                && !(hasFocus() && isShowing() && (excessTooltipActive || fundsOnHoldTooltipActive))) {
            return;
        }

        jtooltip.setTipText(tooltip);
        Point mouseLocation = MouseInfo.getPointerInfo().getLocation();
        int size = cellRenderer.getFont().getSize();
        // Offset down and right by the renderer's font size: a pointer at (100, 200) with size 12
        // gives (112, 212).
        Point pt = new Point(mouseLocation.x + size, mouseLocation.y + size);
        tooltipPopup = PopupFactory.getSharedInstance().getPopup(this, jtooltip, pt.x, pt.y);
        tooltipPopup.show();
        // Clearing the component's tooltip text takes the table out of Swing's tooltip handling,
        // so its standard tooltip does not appear next to the popup.
        this.setToolTipText(null);
        tooltipShowing.set(true);
    }

    private void hideTooltip() {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        if (stateFlag != null || tooltipPopup != null) {
            tooltipPopup.hide();
            tooltipPopup = null;
            tooltipShowing.set(false);
        }
    }

    @Override
    public TableViewDelegate getSegmentHandler() {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        if (stateFlag == null) {
            if (tableDelegate == null) {
                // Created once, so the feature switch at the first call fixes nested or flat
                // layout for the life of the table.
                tableDelegate = AccountPageBase.isFeatureEnabled() ? new NestedTableLayout(this, this)
                    : new FlatTableLayout(this, this);
            }
        }
        
        return tableDelegate;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        // A first row of -1 (TableModelEvent.HEADER_ROW) marks a structure change. Widths are
        // reapplied, and the header listener is removed before it is added so it stays registered
        // only once.
        if (stateFlag == null && e != null && e.getFirstRow() == -1
                && fundsModel != null && fundsModel.isCfdPresent()) {
            applyColumnWidths(COLUMN_WIDTHS);
            getTableHeader().removeMouseListener(headerListener);
            getTableHeader().addMouseListener(headerListener);
        }
        
        if (stateFlag == null && fundsModel != null && fundsModel.hasTotalsRow()) {
            // The totals row is the last model row, so a model with 5 rows gives totalsRow 4; it
            // is set before the superclass handles the event.
            totalsRow = getExpandableModel().getRowCount() - 1;
        }
        
        super.tableChanged(e);
    }

    @Override
    public DefaultTableCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    @Override
    public boolean isFieldVisible(int column) {
        return isColumnEnabled(column, Tags.VISIBLE_FIELDS.text());
    }

    @Override
    public AccountPage createSubTable() {
        if (AccountPageBase.isFeatureEnabled()) {
            // The nested table shares this table's expandable model; with the feature off, the
            // table is its own sub-table.
            return new AvailableFundsNestedTable(this, IContentProvider.NULL, getExpandableModel());
        }
        
        return this;
    }

    @Override
    public String getToolTipText(MouseEvent evt) {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        if (stateFlag != null) {
            return super.getToolTipText(evt);
        }

        if (tooltipShowing.get()) {
            return null;
        }

        hoverRow = rowAtPoint(evt.getPoint());
        hoverColumn = columnAtPoint(evt.getPoint());
        // The excess-liquidity tooltip belongs to the cell at row 1, column 2, and only when
        // excess liquidity is enabled; viewing it is tracked in telemetry.
        if (hoverRow == 1 && hoverColumn == 2 && AccountNames.isExcessLiquidityEnabled()) {
            excessTooltipActive = true;
            fundsOnHoldTooltipActive = false;
            TelemetryManager.track(evt.getComponent(), TelemetryConstants.EventType.TOOLTIP_VIEWED);
            return ExcessLiquidityColumn.getDescription();
        }
            
        // While the excess tooltip is on screen, its text keeps being returned so another tooltip
        // does not replace it.
        if (this.tableTooltip != null && this.tableTooltip.isShowing()) {
            excessTooltipActive = true;
            fundsOnHoldTooltipActive = false;
            TelemetryManager.track(evt.getComponent(), TelemetryConstants.EventType.TOOLTIP_VIEWED);
            return ExcessLiquidityColumn.getDescription();
        }
            
        fundsOnHoldTooltipActive = false;
        excessTooltipActive = false;

        // The funds-on-hold tooltip applies to column 2 of the totals row, or while that tooltip
        // is already showing; otherwise Swing's default text is used.
        boolean onTotalsCell = this.fundsModel != null && this.fundsModel.hasTotalsRow()
                && hoverColumn == 2 && hoverRow == totalsRow;
        if (!onTotalsCell && (this.fundsOnHoldTooltip == null || !this.fundsOnHoldTooltip.isShowing())) {
            return super.getToolTipText(evt);
        }

        excessTooltipActive = false;
        fundsOnHoldTooltipActive = true;
        
        // The tooltip may not exist yet; createToolTip creates it and sets the same hover cell.
        if (this.fundsOnHoldTooltip != null) {
            fundsOnHoldTooltip.setRow(hoverRow);
            fundsOnHoldTooltip.setColumn(hoverColumn);
        }
        
        return Tags.FUNDS_ON_HOLD_TOOLTIP.text();
    }

    @Override
    public JToolTip createToolTip() {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        // Both custom tooltips are switched off first, and only the one that is returned is
        // switched back on.
        setTooltipsActive(false, tableTooltip, fundsOnHoldTooltip);

        if (stateFlag != null) {
            return excessTooltipActive ? fundsOnHoldTooltip : super.createToolTip();
        }

        if (excessTooltipActive) {
            if (tableTooltip == null) {
                tableTooltip = createTooltipComponent((JTable) this);
            }
            
            setTooltipsActive(true, tableTooltip);
            return tableTooltip;
        }

        if (fundsOnHoldTooltipActive) {
            if (fundsOnHoldTooltip == null) {
                fundsOnHoldTooltip = FundsOnHoldTooltipFactory.create(this, new JComponent[0]);
                fundsOnHoldTooltip.setRow(hoverRow);
                fundsOnHoldTooltip.setColumn(hoverColumn);
            }
            setTooltipsActive(true, fundsOnHoldTooltip);
            return fundsOnHoldTooltip;
        }
        
        return super.createToolTip();
    }

    public static ESGDisplayConfig createTooltipComponent(final JTable table) {
        // The FAQ context and the tooltip point to each other: the context is built first, passed
        // to the tooltip, then linked back with setTooltip.
        FaqContext faqContext = new FaqContext(table, AvailableFundsTable.DEFAULT_MODE, 2, LinkParser.DEFAULT.getKey());
        ExcessLiquidityTooltip tooltip = new ExcessLiquidityTooltip(table, ESGDisplayConfig.DEFAULT_STYLE, new JComponent[0], faqContext);
        faqContext.setTooltip(tooltip);
        return tooltip;
    }

    @Override
    public String getTelemetryDescription() {
        return "ComplianceAnnotation";
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        final CustomTableHeader header = new RendererShapeSelector(this, columnModel);

        // Header cells are drawn by renderCell, which also records the CFD link column.
        header.setDefaultRenderer(this::renderCell);

        return header;
    }

    // Header renderer; turns the CFD header into a link when CFD data is present
    private Component renderCell(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        final JLabel label = new JLabel(StringUtils.valueOf(value), SwingConstants.CENTER);

        if (CFD_TYPE.equals(value)) {
            if ((stateFlag != null || fundsModel != null) && fundsModel.isCfdPresent()) {
                String linkColor = AccessMarkerB.toHex(UIManager.getColor("ModernLink.foreground"));
                label.setText(String.format(Tags.CFD_LINK_FORMAT.text(), CFD_TYPE, linkColor));
                final String columnName = getColumnName(column);
                // Once the CFD header shows a link, its column is held at least 200 wide.
                getColumn(columnName).setMinWidth(200);
                excessColumn = column;
            }
        }

        return label;
    }
    
    /**
     * These package-level accessors let LinkOpenListener and TooltipMouseListener reach this
     * table's private state and methods.
     */
    static int getExcessColumn(AvailableFundsTable table) {
        return table.excessColumn;
    }

    static Logger getLogger(AvailableFundsTable table) {
        return table.logger;
    }
    
    static AtomicBoolean getTooltipShowing(AvailableFundsTable table) {
        return table.tooltipShowing;
    }

    static void showTooltipFor(AvailableFundsTable table, MouseEvent evt) {
        table.showTooltip(evt);
    }

    static void hideTooltipFor(AvailableFundsTable table) {
        table.hideTooltip();
    }

    static String getProductTag() {
        return productTag;
    }

    /**
     * The key of the group row of the account selected in the session (the parent row the cell
     * renderer marks); empty when no account is selected.
     */
    static String getSelectedGroup() {
        // The context is queried only when an instance exists; no context, no selected account, or
        // a null key all give an empty string.
        jalrotor.def.AccountSpec spec = jclient.ClientContext.hasInstance()
                ? jclient.ClientContext.getInstance().getSelectedAccount() : null;
        String key = spec == null ? null : spec.getKey();
        return key == null ? "" : key;
    }

    /**
     * Returns totalsRow as last set by tableChanged.
     */
    static int getHoverRow(AvailableFundsTable table) {
        return table.totalsRow;
    }

    /**
     * Static and global: changing it changes the branches taken by every table, panel and listener
     * that reads it.
     */
    public static void setStateFlags(String[] stateFlags) {
        AvailableFundsTable.stateFlags = stateFlags;
    }

    public static String[] getStateFlags() {
        return stateFlags;
    }
}
