package trader.common.data.table;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import feature.font.FontRegistry;
import feature.font.FontType;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

import jtable.basic.TableView;
import jtable.layout.IColumnType;
import jtable.row.BaseRowTable;

/**
 * Table over a row model whose columns come from a layout of ticker (contract) columns and
 * order columns. It finds layout columns by group, keeps its header tooltip and column widths
 * through a column config helper, and follows the font of its font type.
 */
public abstract class LayoutTableBase extends jtable.basic.PageColumnModel implements DataTableView {

    private static final long serialVersionUID = 1L;

    /** Switch for the alternative branches of the layout tables; null in normal use. */
    private static volatile int[] s_flowGuard;

    private final ColumnConfigHelper configHelper = new ColumnConfigHelper(this);

    @SuppressWarnings("unchecked")
    protected LayoutTableBase(BaseRowTable model, TableColumnModel columns) {
        super(model, columns);
    }

    public static int[] flowGuard() {
        return s_flowGuard;
    }

    public static void setFlowGuard(int[] guard) {
        s_flowGuard = guard;
    }

    /** The layout the columns come from. */
    public abstract Layout columnLayout();

    /** The row model the table shows. */
    @Override
    public BaseRowTable dataTableModel() {
        return (BaseRowTable) getModel();
    }

    protected static ClientContext control() {
        return ClientContext.instance();
    }

    /** Whether errors in rendering and tooltips are thrown on instead of swallowed. */
    public boolean shouldThrowException() {
        return false;
    }

    public ColumnConfigHelper columnConfigHelper() {
        return configHelper;
    }

    /** The font type the table's fonts come from. */
    public FontType getFontType() {
        FontType type = FontRegistry.fontTypeFor(this, true);
        return type != null ? type : FontType.GLOBAL;
    }

    /** Takes the fonts of the font type: newFont for the cells, biggerFont for the headers. */
    protected void updateFont(Font newFont, Font biggerFont) {
        setFont(newFont);
        if (getTableHeader() != null) {
            getTableHeader().setFont(biggerFont);
        }
    }

    /** Header whose tooltip comes from the column config helper. */
    protected JTableHeader createTableHeader() {
        return new LayoutTableToolTip(this);
    }

    /** The row object of the selected row, or null. */
    public Object getSelectedRowObject() {
        int row = getSelectedRow();
        return row < 0 || row >= dataTableModel().getRowCount() ? null : dataTableModel().getRow(row);
    }

    /** The hotkey selections of the table; a table without selectable rows has none. */
    public HotkeySelection2[] getSelections(HotkeySelection selection) {
        return new HotkeySelection2[0];
    }

    /** Name under which the table's settings are kept. */
    public String tableName() {
        return getClass().getSimpleName();
    }

    /** Widths of the columns before any are stored: those shown now. */
    public int[] defaultColumnWidths() {
        TableColumnModel columns = getColumnModel();
        int[] widths = new int[columns.getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = columns.getColumn(i).getWidth();
        }
        return widths;
    }

    /** Acts as if the user pressed and released the mouse on the cell. */
    public void clickCell(int row, int column) {
        if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return;
        }
        Rectangle r = getCellRect(row, column, false);
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        long now = System.currentTimeMillis();
        dispatchEvent(new MouseEvent(this, MouseEvent.MOUSE_PRESSED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
        dispatchEvent(new MouseEvent(this, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
        dispatchEvent(new MouseEvent(this, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Adds the item that opens the column set-up to a popup menu; the flags are for subclasses. */
    public void addColumnConfigurePopup(JMenuItem menuItem, Context context, boolean tickerOnly, boolean orderOnly) {
        if (menuItem != null && getComponentPopupMenu() != null) {
            getComponentPopupMenu().add(menuItem);
        }
    }

    /** The layout's columns of the group. */
    public Columns getShowingColumn(IColumnType type) {
        Layout layout = columnLayout();
        return type == IColumnType.TICKER_COLUMNS ? layout.tickerColumns() : layout.orderColumns();
    }

    /** Position of the column among the order columns, or -1. */
    public int findOrderColumn(Column column) {
        return column == null ? -1 : getShowingColumn(IColumnType.ORDER_COLUMNS).indexOfId(column.getColumnId());
    }

    /** Position of the column among the ticker columns, or -1. */
    public int findTickerColumn(Column column) {
        return column == null ? -1 : getShowingColumn(IColumnType.TICKER_COLUMNS).indexOfId(column.getColumnId());
    }

    /** The column of the other group with the same id as the column, or null. */
    static Column _access$000(LayoutTableBase base, IColumnType type, Column column) {
        IColumnType other = type == IColumnType.TICKER_COLUMNS ? IColumnType.ORDER_COLUMNS : IColumnType.TICKER_COLUMNS;
        return column == null ? null : base.getShowingColumn(other).findById(column.getColumnId());
    }

    /** The tracker of the rows scrolled into view; made when the table is shown. */
    private jtable.active.TableScrollTracker scrollTracker;

    /** Whether the table's market data may stay subscribed while it is hidden; plain tables drop it. */
    public boolean keepAliveAllowed() {
        return false;
    }

    /** Whether the table reports column changes to its listeners as an event of their own. */
    public boolean supportsColumnsChangedEvent() {
        return false;
    }

    /** Makes the tracker that tells the table's model which rows are scrolled into view. */
    protected jtable.active.TableScrollTracker createTableScrollTracker(jtable.basic.PageColumnModel pager) {
        return new jtable.active.TableScrollTracker(pager);
    }

    /** The table's scroll tracker, made on first use. */
    public jtable.active.TableScrollTracker scrollTracker() {
        if (scrollTracker == null) {
            scrollTracker = createTableScrollTracker(this);
        }
        return scrollTracker;
    }

    /** How current the table's data must be: live while shown, none while hidden. */
    public jtable.active.TrackingStatus getTrackingStatus() {
        return isShowing() ? jtable.active.TrackingStatus.REALTIME : jtable.active.TrackingStatus.INVISIBLE;
    }

    /** A left click (the table's UI has selected the cell already): the clicked cell is scrolled fully into view. */
    protected void onLeftMouseClicked(MouseEvent me) {
        int row = rowAtPoint(me.getPoint());
        int column = columnAtPoint(me.getPoint());
        if (row >= 0 && column >= 0) {
            scrollRectToVisible(getCellRect(row, column, false));
        }
    }

    /** The popup trigger (a right click): the cell under the mouse is selected. */
    protected void onPopupTrigger(MouseEvent me) {
        selectRowAndColumnAtClick(me);
    }

    /** Selects the cell under the mouse, unless it is selected already (a left click selects it itself). */
    protected void selectRowAndColumnAtClick(MouseEvent me) {
        int row = rowAtPoint(me.getPoint());
        int column = columnAtPoint(me.getPoint());
        if (row < 0 || column < 0) {
            return;
        }
        if (!isCellSelected(row, column)) {
            changeSelection(row, column, false, false);
        }
    }

    /** Key of the theme the table and its menus draw in. */
    protected String themeKey() {
        return getThemeKey();
    }

    /** Whether the overline of the type is drawn over the row. */
    public boolean hasOverline(jtable.jtsrow.JtsRow row, jtable.overline.OverlineDataType type) {
        return isOverlineShown(row, type);
    }

    /** Draws the overline of the type over the row, or takes it away; market data overlines are noted by contract. */
    public void setOverline(jtable.jtsrow.JtsRow row, jtable.overline.OverlineDataType type, boolean shown) {
        setOverlineShown(row, type, shown);
        if (shown && type == jtable.overline.OverlineDataType.MARKET_DATA && row instanceof jclient.TableRow) {
            feature.mdbuttons.OverlineSupport.add(jclient.ContractKey.of(((jclient.TableRow) row).getContract()), this);
        }
    }

    /** Sends left clicks and popup triggers to onLeftMouseClicked and onPopupTrigger. */
    private final java.awt.event.MouseListener clickDispatcher = new java.awt.event.MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
                onPopupTrigger(e);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                onPopupTrigger(e);
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (javax.swing.SwingUtilities.isLeftMouseButton(e)) {
                onLeftMouseClicked(e);
            }
        }
    };

    {
        addMouseListener(clickDispatcher);
    }
}
