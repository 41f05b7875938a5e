/*
 * Shows option exercise rows in a table that also sizes its hosting window. When the model is not
 * frozen, the table listens to it; onModelChanged sends ROWS events to autoResizeFrame, which
 * waits up to about a second for the first rows and then, once per table, schedules a column
 * refresh two seconds later. autoResizeFrameImpl measures column widths from content, minimum
 * widths and widths in characters unless the user has resized columns. It then grows a single-tab,
 * non-maximized frame within its monitor's work area and applies the measured widths through the
 * layout manager. The table also limits right-click menus to position rows, indents and aligns
 * header labels, and exposes private members to package helpers through static accessors.
 */
package feature.optionexercise.ui;

import feature.activitymonitor.ui.ActivityMonitorTable;
import feature.font.FontType;
import feature.group.GroupWindow;
import feature.optionexercise.data.OptionExerciseDataModel;
import feature.optionexercise.data.OptionExerciseModel;
import feature.optionexercise.data.OptionExerciseEvent;
import feature.optionexercise.data.ExercisePageSorter;
import feature.optionexercise.data.ExerciseRow;
import feature.optionexercise.data.ExerciseSubtotalRow;
import feature.optionexercise.data.OptionExerciseRow$RowType;
import feature.optionexercise.ui.details.ExerciseDetailsWindow;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import jclient.RecordEvent;
import jclient.AccountAccessLevelSource;
import jclient.CustomMenu;
import jclient.CustomTable;
import jclient.OrderRow;
import jtable.row.RowTableModel;
import jclient.popup.PopupAdapter;
import jclient.popup.PortfolioPopupMenu;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.OrderColumn;
import jcolumn.exercise.OptionExerciseDeltaColumn;
import jcolumn.sort.PageSorter;

import belvalio.WindowGroup;

import jtable.basic.ColumnHeaderAdjuster;
import jtable.basic.ColumnResizeSource;
import jtable.basic.ColumnSizer;
import jtable.basic.IColumn;
import jtable.basic.MinWidthColumn;
import jtable.basic.SelectionModel;
import jtable.basic.SizingMode;
import jtable.layout.IColumnType;
import jtable.layout.NewsHandler;

import veldaren.table.sparse.MouseTracker;
import veldaren.wintab.WintabEventListener;

import jutils.Utils;

import trader.common.Icons;
import trader.common.hotkey.HotkeyHandler;
import trader.tab.TabFrame;
import trader.workspace.predefined.Monitor;
import trader.workspace.predefined.MonitorConfiguration;

import twslaunch.jutils.thread.Snoozer;

public class OptionExerciseTable extends ActivityMonitorTable implements ColumnHeaderAdjuster {
    /**
     * Delay between the first qualifying rows event and the scheduled column refresh.
     */
    private static final int resizeDelayMillis = 2000;
    /**
     * Extra height added to the frame on top of the visible rows and the table header.
     */
    private static final int headerPadding = 100;
    /**
     * Used as a floor for the table's overall preferred width and as the frame width threshold,
     * not as a per-column minimum.
     */
    private static final int minColumnWidth = 200;

    /**
     * Holds only the column id 99, the same id autoResizeFrameImpl records as the ticker width;
     * exposed through _access$500.
     */
    private static final List<Integer> tickerColumnIds = Utils.asList(new Integer[]{Integer.valueOf(99)});

    /**
     * The sized height shows between 10 and 25 rows: 3 rows still reserve 10 rows of height, and
     * 40 rows are capped at 25.
     */
    private static final int minVisibleRows = 10;
    private static final int maxVisibleRows = 25;

    private final MouseTracker m_mouseTracker = new MouseTracker();
    /**
     * Set once the user resizes a column; from then on widths are not measured and the layout is
     * not reapplied.
     */
    private boolean m_userLayoutResize;
    /**
     * One-shot guard so the delayed column refresh is scheduled at most once per table.
     */
    private boolean m_autoResized;

    /**
     * Only set when a model listener is registered; otherwise it stays 0, so the one-second retry
     * window in autoResizeFrame has already passed.
     */
    private long m_initiatedTime;
    /**
     * Pending one-second retry while the table has no rows; null when none is pending.
     */
    private Snoozer m_autoResizeSnoozer;

    private final OptionExerciseModel m_model;
    private HotkeyHandler m_hotkeyHandler;

    /**
     * Stays null for a frozen model, which is also how destroy knows there is nothing to remove.
     */
    private WintabEventListener m_modelListener;

    public OptionExerciseTable(OptionExerciseModel model, OptionExerciseDataModel exerciseTableModel, HotkeyHandler hotkeyHandler) {
        super(exerciseTableModel);
        this.m_model = model;
        this.m_hotkeyHandler = hotkeyHandler;

        addShowHeaderListener(99, IColumnType.TICKER_COLUMNS);
        this.supportHeaderColumnConfig(false);

        // A frozen model gets no listener, so no model event can trigger automatic frame sizing.
        if (!m_model.isFrozen()) {
            m_modelListener = new TableEventListener(this);
            m_initiatedTime = System.currentTimeMillis();
            m_model.addListener(m_modelListener);
        }

        this.addMouseListener(m_mouseTracker);
        this.addMouseMotionListener(m_mouseTracker);

        // force the use of a custom autoresize frame logic
        super.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }

    @Override
    public FontType getFontType() {
        return FontType.OPTION_EXERCISE;
    }

    @Override
    public void setAutoResizeMode(int autoResizeMode) {
        // override autoresize mode so we handle this ourselves
    }

    @Override
    protected PageSorter createPageSorter(RowTableModel model, SelectionModel selectionModel) {
        return new ExercisePageSorter(model, selectionModel);
    }

    @Override
    protected PortfolioPopupMenu createTickerPopupMenu() {
        return PortfolioPopupMenu.create(this, m_hotkeyHandler, getContext());
    }

    @Override
    protected CustomMenu createCustomMenu(RowTableModel model) {
        OptionExerciseMenu menu = new OptionExerciseMenu((OptionExerciseDataModel) model);
        menu.setThemeKey(getThemeKey());
        return menu;
    }

    @Override
    public void destroy() {
        removeMouseListener(m_mouseTracker);
        removeMouseMotionListener(m_mouseTracker);

        // Cancelling the pending retry stops a deferred resize from running against a destroyed
        // table.
        if (m_autoResizeSnoozer != null) {
            m_autoResizeSnoozer.cancel();
            m_autoResizeSnoozer = null;
        }

        // The model listener is removed before super.destroy so no model event reaches a torn-down
        // table.
        if (m_modelListener != null) {
            m_model.removeListener(m_modelListener);
        }
        super.destroy();
    }

    @Override
    public boolean canStopEditing(WindowEvent activeWindow) {
        // Within the first 2000 ms after creation, editing may not stop when focus moves to an
        // ExerciseDetailsWindow; for example, at 500 ms with that window opposite, the result is
        // false, and after 2000 ms it is always true.
        long elapsed = System.currentTimeMillis() - getCreatedTime();
        return elapsed < 2000L ? !(activeWindow.getOppositeWindow() instanceof ExerciseDetailsWindow)
                : true;
    }

    @Override
    protected PopupAdapter createPopupAdapter(CustomTable table) {
        return new ExercisePopupAdapter(table);
    }

    @Override
    protected NewsHandler createNewsHandler() {
        return NewsHandler.NONE;
    }

    @Override
    protected boolean supportsCursorProcessor() {
        return false;
    }

    @Override
    protected void handleRightClick(int row, Point scrPoint) {
        OrderRow qp = page().getRow(row);
        // Rows that are not ExerciseRow instances, such as subtotal rows, get no popup at all.
        if (!(qp instanceof ExerciseRow)) return;

        OptionExerciseRow$RowType type = ((ExerciseRow) qp).getExerciseType();

        // Only long and short position rows reach the base handler and its popup; every other
        // exercise type is silently ignored.
        if (type == OptionExerciseRow$RowType.LONG_POSITION
                || type == OptionExerciseRow$RowType.SHORT_POSITION) {
            super.handleRightClick(row, scrPoint);
        }
    }

    @Override
    public void onColumnResized(ColumnResizeSource source) {
        // mark state as user resized
        userLayoutResize(true);
        super.onColumnResized(source);
    }

    public boolean userLayoutResize() {
        return m_userLayoutResize;
    }

    public void userLayoutResize(boolean resized) {
        this.m_userLayoutResize = resized;
    }

    @Override
    public void onAccessLevelChanged(RecordEvent accessLevelProvider, IAccessLevelListener.Action action) {
        super.onAccessLevelChanged(accessLevelProvider, action);

        boolean isAccountProvider = accessLevelProvider instanceof AccountAccessLevelSource;
        // Only an account access source with enabled details counts as authorized; any other
        // provider type is treated as unauthorized.
        boolean authorized = isAccountProvider ? ((AccountAccessLevelSource) accessLevelProvider).getDetails().isEnabled() : false;

        // The row selection task runs on the control executor only for an authorized
        // DELAYED_PREFERRED change while the model is active.
        if (authorized && action == IAccessLevelListener.Action.DELAYED_PREFERRED) {
            if (m_model.isActive()) {
                control().getExecutor().execute(new RowSelectionTask(this, accessLevelProvider));
            }
        }
    }

    private void onModelChanged(OptionExerciseEvent event) {
        // Only ROWS events trigger sizing; every other event type reaches the default branch and
        // is ignored.
        switch (event.getType()) {
        case ROWS:
            autoResizeFrame();
        default:
            break;
        }
    }

    private void autoResizeFrame() {
        // With no rows inside the first second after the listener was registered, one retry is
        // scheduled for a second later and sizing waits; after that second, sizing proceeds even
        // with an empty table.
        if (getRowCount() == 0) {
            // no rows yet: retry shortly after the table was set up
            long time = System.currentTimeMillis() - m_initiatedTime;
            if (time < 1000L) {
                // if a 1 second snooze timeout is currently pending, quit here and let that
                // event take care of the calling back
                if (m_autoResizeSnoozer != null) return;
                m_autoResizeSnoozer = Snoozer.schedule(1000, new DeferredRefreshTask(this));
                return;
            }
        }

        // The guard is set immediately so later rows events, or the retry itself, do not schedule
        // the column refresh again.
        if (m_autoResized) return;
        m_autoResized = true;

        // cancel a pending retry and resize after a delay
        Snoozer snoozer = m_autoResizeSnoozer;
        // A pending retry is cancelled because sizing is being scheduled now and the retry would
        // only repeat it.
        if (snoozer != null) {
            m_autoResizeSnoozer.cancel();
            m_autoResizeSnoozer = null;
        }
        Snoozer.schedule(resizeDelayMillis, new ColumnRefreshTask(this));
    }

    private void autoResizeFrameImpl() {
        int totWidth = 0;
        int orderWidth = 0;
        int tickerWidth = 0;

        final Layout layout = page().getLayout();
        // After a user resize all widths stay 0, so the new size below falls back to the current
        // width.
        if (!m_userLayoutResize) {
            int charWidth = Column.charWidth(this);
            final OptionExerciseDataModel model = (OptionExerciseDataModel) getModel();

            int rowCount = getModel().getRowCount();
            // The count comes from the data model rather than the view; a single
            // ExerciseSubtotalRow counts as having no data, so configured widths are used instead
            // of content.
            boolean onlyTotalsRow = rowCount == 0 || (rowCount == 1) && model.getRows().get(0) instanceof ExerciseSubtotalRow;
            if (!onlyTotalsRow) {
                // fit each column to its content, its minimum width and its width in characters
                for (int col = 0; col < getColumnCount(); ++col) {
                    // View columns past the layout's column count still add their content width to
                    // the total but are not recorded in the layout.
                    int colWidth = ColumnSizer.preferredWidth(this, col, SizingMode.CONTENT);
                    if (col < layout.columnCount()) {
                        final Column column = layout.getColumn(col);
                        if (column instanceof MinWidthColumn) colWidth = Math.max(colWidth, ((MinWidthColumn) column).getMinWidth());
                        // For example, content 80, minimum 100 and 12 characters at 7 pixels (84)
                        // give a width of 100.
                        colWidth = Math.max(colWidth, column.getWidthInChars() * charWidth);
                        if (column.getId() == 99) {
                            tickerWidth = colWidth;
                        }
                        // Order columns are always set to the measured width and summed into
                        // orderWidth; other columns only grow and never shrink here.
                        if (column instanceof OrderColumn) {
                            orderWidth += colWidth;
                            column.setWidth(colWidth);
                        } else {
                            if (column.getWidth() < colWidth) {
                                column.setWidth(colWidth);
                            }
                        }
                    }
                    totWidth += colWidth;
                }
            } else {
                // without data rows, size the columns from their configured widths
                for (int col = 0; col < layout.columnCount(); ++col) {
                    final Column column = layout.getColumn(col);
                    // Missing layout columns are skipped and add nothing to the total.
                    if (column == null) continue;

                    // Here the configured width is the starting point, and order columns are
                    // counted but not resized.
                    int colWidth = Math.max(column.getWidth(), column.getWidthInChars() * charWidth);
                    if (column instanceof OrderColumn) {
                        orderWidth += colWidth;
                    } else {
                        if (column.getWidth() < colWidth) {
                            column.setWidth(colWidth);
                        }
                    }
                    totWidth += colWidth;
                }
            }
        }

        final Dimension currentSize = getPreferredSize();
        // For example, a row height of 16 with 3 rows gives 16 × 10 = 160 pixels.
        final int cellHeight = getRowHeight() * Math.min(Math.max(getRowCount(), minVisibleRows), maxVisibleRows);
        // The width is the current width after a user resize or when nothing was measured,
        // otherwise the measured total, and never below 200; a total of 150 becomes 200.
        Dimension newSize = new Dimension(
                Math.max(m_userLayoutResize || totWidth <= 0 ? currentSize.width : totWidth, minColumnWidth),
                cellHeight);
        if (!newSize.equals(currentSize)) {
            final GroupWindow f = WindowGroup.findWindow(this);
            // Only a TabFrame holding just this one tab and not maximized is resized, so shared or
            // maximized windows keep their size.
            if ((f instanceof TabFrame) && ((TabFrame) f).getTabCount() == 1 && !f.isMaximized()) {
                final Dimension screenSize = f.getPreferredSize();
                // A 1×1 rectangle at the frame's location finds the monitor under its top-left
                // corner.
                final Rectangle tmpBounds = new Rectangle(f.getLocation(), new Dimension(1, 1));
                final Monitor workArea = MonitorConfiguration.getInstance().findMonitor(tmpBounds);

                // Frames 200 pixels wide or narrower are not grown; their height is only capped to
                // the work area.
                if (screenSize.width > minColumnWidth) {
                    // grow width to max of new and current only if it's NOT been resized yet
                    if (!m_userLayoutResize) screenSize.width = Math.max(newSize.width, f.getWidth());
                    // Height never shrinks: it is the larger of rows plus padding plus header, and
                    // the current frame height.
                    screenSize.height = Math.max(newSize.height + headerPadding + getTableHeader().getHeight(), f.getHeight());
                    Rectangle newBounds;
                    if (workArea != null) {
                        // The intersection clips the frame to the work area; if clipping leaves
                        // under 200 pixels, such as a frame mostly off screen, the width is reset
                        // to the smaller of the wanted width and the work area width.
                        newBounds = workArea.getBounds().intersection(new Rectangle(f.getLocation(), screenSize));
                        if (newBounds.width < minColumnWidth) {
                            newBounds.width = Math.min(screenSize.width, workArea.getBounds().width);
                        }
                    } else {
                        newBounds = new Rectangle(f.getLocation(), screenSize);
                    }
                    f.setSize(newBounds.getSize());
                } else if (workArea != null) {
                    if (screenSize.height > workArea.getBounds().height) {
                        f.setSize(new Dimension(f.getWidth(), workArea.getBounds().height));
                    }
                }
            }

            // After a user resize, the frame may still be resized, but the user's column widths
            // are left alone.
            if (m_userLayoutResize) return;
            // The order and ticker widths measured above are handed to the adjuster that applies
            // the layout.
            control().getSettings().getLayoutManager().applyLayout(layout,
                    new ColumnWidthAdjuster(this, layout, orderWidth, tickerWidth));
        }
    }

    @Override
    public void adjustColumnHeader(final JLabel header, final int col, final IColumn<?, ?> column) {
        // indent the header text
        String text = header.getText();
        // Two leading spaces are added only once: text that is empty or already starts with a
        // space is left alone, so repeated calls do not keep indenting.
        if (!Utils.isEmpty(text) && !text.startsWith(" ")) {
            StringBuilder buf = new StringBuilder(2 + text.length());
            buf.append(" ");
            buf.append(" ");
            buf.append(text);
            header.setText(buf.toString());
        }

        if (!(column instanceof Column)) return;
        // Columns 3950, 3955 and 483 get left-aligned headers; all other columns keep their
        // default alignment.
        switch (((Column) column).getId()) {
        case 3950:
        case 3955:
        case 483:
            header.setHorizontalAlignment(JLabel.LEFT);
            break;
        default:
            if (column instanceof OptionExerciseDeltaColumn) {
                ((OptionExerciseDeltaColumn) column).setHeaderIcon(Utils.isEmpty(text) ? (ImageIcon) Icons.DELTA_HEADER.getIcon() : null);
            }
            break;
        }
    }

    /**
     * These static accessors let other classes in the package reach this table's private members.
     */
    static void _access$000(OptionExerciseTable table, OptionExerciseEvent event) {
        table.onModelChanged(event);
    }

    static OptionExerciseModel _access$100(OptionExerciseTable table) {
        return table.m_model;
    }

    static boolean _access$200(OptionExerciseTable table) {
        return table.m_autoResized;
    }

    static void _access$300(OptionExerciseTable table) {
        table.autoResizeFrame();
    }

    static void _access$400(OptionExerciseTable table) {
        table.autoResizeFrameImpl();
    }

    static List _access$500() {
        return tickerColumnIds;
    }
}
